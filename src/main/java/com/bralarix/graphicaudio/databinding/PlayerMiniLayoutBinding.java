/*
 * Declares the mini player's binding type, with six views stored in final public fields and a
 * bindable MiniPlayerHolderViewModel. The protected constructor takes the views in a fixed order
 * that a subclass must match when passing them. The static inflate and bind overloads all go
 * through ViewDataBinding with R.layout.player_mini_layout and cast the result to this type. The
 * overloads without a component use DataBindingUtil's default component.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel;

public abstract class PlayerMiniLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playerBackButton;

  @NonNull
  public final ImageView playerCoverArt;

  @NonNull
  public final ImageView playerPlayPauseButton;

  @NonNull
  public final TextView playerSeriesText;

  @NonNull
  public final TextView playerTitleText;

  @NonNull
  public final LinearLayout titleInfoLayout;

  /**
   * Stays null until a subclass's setViewModel assigns it, and getViewModel returns it unchanged.
   */
  @Bindable
  protected MiniPlayerHolderViewModel mViewModel;

  /**
   * _localFieldCount goes to the base unchanged and is the number of observed objects the concrete
   * subclass tracks.
   */
  protected PlayerMiniLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playerBackButton, ImageView playerCoverArt, ImageView playerPlayPauseButton,
      TextView playerSeriesText, TextView playerTitleText, LinearLayout titleInfoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerBackButton = playerBackButton;
    this.playerCoverArt = playerCoverArt;
    this.playerPlayPauseButton = playerPlayPauseButton;
    this.playerSeriesText = playerSeriesText;
    this.playerTitleText = playerTitleText;
    this.titleInfoLayout = titleInfoLayout;
  }

  public abstract void setViewModel(@Nullable MiniPlayerHolderViewModel viewModel);

  @Nullable
  public MiniPlayerHolderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlayerMiniLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerMiniLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. Otherwise root only supplies layout
    // parameters, as with LayoutInflater.
    return ViewDataBinding.<PlayerMiniLayoutBinding>inflateInternal(inflater, R.layout.player_mini_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerMiniLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerMiniLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is returned detached, for the caller to place.
    return ViewDataBinding.<PlayerMiniLayoutBinding>inflateInternal(inflater, R.layout.player_mini_layout, null, false, component);
  }

  @NonNull
  public static PlayerMiniLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerMiniLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from player_mini_layout.
    return (PlayerMiniLayoutBinding)bind(component, view, R.layout.player_mini_layout);
  }
}
