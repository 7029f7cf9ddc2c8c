/*
 * Declares the login screen's binding. It exposes fourteen public view handles covering the
 * username and password fields and their TextInputLayouts, the activate, forgot and register
 * buttons, two image buttons, the logo and the labels, plus the LoginViewModel they show. Every
 * inflate and bind factory resolves to R.layout.login_layout, and the overloads without a
 * component use DataBindingUtil's default component. The concrete subclass provides setViewModel.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.LoginViewModel;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button activateButton;

  @NonNull
  public final TextView activateSubtext;

  @NonNull
  public final ImageButton amazonLoginButton;

  @NonNull
  public final Button forgotButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button registerButton;

  /**
   * A PercentRelativeLayout from the layout. It is separate from the _root view given to the
   * superclass and from the parent ViewGroup named root in the inflate methods.
   */
  @NonNull
  public final PercentRelativeLayout root;

  @NonNull
  public final ImageButton sampleButton;

  @NonNull
  public final FrameLayout sampleButtonLayout;

  @NonNull
  public final TextView tryForFreeLabel;

  @NonNull
  public final EditText usernameField;

  @NonNull
  public final TextInputLayout usernameLayout;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * Each view argument is stored as given in its matching final field, and _localFieldCount goes
   * to the superclass as the number of observed objects.
   */
  protected LoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button activateButton, TextView activateSubtext, ImageButton amazonLoginButton,
      Button forgotButton, ImageView logoImage, EditText passwordField,
      TextInputLayout passwordLayout, Button registerButton, PercentRelativeLayout root,
      ImageButton sampleButton, FrameLayout sampleButtonLayout, TextView tryForFreeLabel,
      EditText usernameField, TextInputLayout usernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateButton = activateButton;
    this.activateSubtext = activateSubtext;
    this.amazonLoginButton = amazonLoginButton;
    this.forgotButton = forgotButton;
    this.logoImage = logoImage;
    this.passwordField = passwordField;
    this.passwordLayout = passwordLayout;
    this.registerButton = registerButton;
    this.root = root;
    this.sampleButton = sampleButton;
    this.sampleButtonLayout = sampleButtonLayout;
    this.tryForFreeLabel = tryForFreeLabel;
    this.usernameField = usernameField;
    this.usernameLayout = usernameLayout;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    // This class never assigns mViewModel itself, so this stays null unless the subclass stores
    // the model.
    return mViewModel;
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, as the other overloads without a component do.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginLayoutBinding>inflateInternal(inflater, R.layout.login_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned binding's root view is not attached
    // to anything.
    return ViewDataBinding.<LoginLayoutBinding>inflateInternal(inflater, R.layout.login_layout, null, false, component);
  }

  @NonNull
  public static LoginLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes login_layout as the expected layout id and casts the result to this type.
    return (LoginLayoutBinding)bind(component, view, R.layout.login_layout);
  }
}
