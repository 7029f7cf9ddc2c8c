/*
 * Declares the player screen's binding type, which subclasses complete. The protected constructor
 * receives each view already located and stores it in a final public field, so callers reach views
 * without lookups. Arguments are positional and must arrive in the order a subclass passes them.
 * mViewModel holds the bindable PlayerViewModel; only the subclass assigns it, through
 * setViewModel. The static inflate and bind overloads all resolve R.layout.player_layout through
 * ViewDataBinding and cast the result to this type.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.PlayerViewModel;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeIndicator;

  @NonNull
  public final ImageView coverArt;

  @NonNull
  public final RelativeLayout coverArtLayout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ConstraintLayout extraControls;

  @NonNull
  public final ImageView fwdButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ConstraintLayout playControls;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playbackSpeedButton;

  @NonNull
  public final TextView playbackSpeedButtonLabel;

  @NonNull
  public final AppCompatSeekBar progressTrack;

  @NonNull
  public final ImageView sleepTimerButton;

  @NonNull
  public final FrameLayout streamingLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout trackControls;

  @NonNull
  public final TextView trackProgressText;

  @NonNull
  public final TextView trackRemainingText;

  @Bindable
  protected PlayerViewModel mViewModel;

  /**
   * _localFieldCount goes to the base unchanged and is the number of observed objects the subclass
   * tracks. The player implementation passes 1, for its view model.
   */
  protected PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView author, ImageView backButton, ImageView closeIndicator, ImageView coverArt,
      RelativeLayout coverArtLayout, TextView desc, ConstraintLayout extraControls,
      ImageView fwdButton, ImageView logoImage, ConstraintLayout playControls,
      ImageView playPauseButton, ConstraintLayout playbackSpeedButton,
      TextView playbackSpeedButtonLabel, AppCompatSeekBar progressTrack,
      ImageView sleepTimerButton, FrameLayout streamingLayout, TextView title,
      RelativeLayout trackControls, TextView trackProgressText, TextView trackRemainingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.author = author;
    this.backButton = backButton;
    this.closeIndicator = closeIndicator;
    this.coverArt = coverArt;
    this.coverArtLayout = coverArtLayout;
    this.desc = desc;
    this.extraControls = extraControls;
    this.fwdButton = fwdButton;
    this.logoImage = logoImage;
    this.playControls = playControls;
    this.playPauseButton = playPauseButton;
    this.playbackSpeedButton = playbackSpeedButton;
    this.playbackSpeedButtonLabel = playbackSpeedButtonLabel;
    this.progressTrack = progressTrack;
    this.sleepTimerButton = sleepTimerButton;
    this.streamingLayout = streamingLayout;
    this.title = title;
    this.trackControls = trackControls;
    this.trackProgressText = trackProgressText;
    this.trackRemainingText = trackRemainingText;
  }

  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

  @Nullable
  public PlayerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the inflated view to root, while false uses
    // root only for layout parameters. The cast holds only because the layout id is this binding's
    // own layout.
    return ViewDataBinding.<PlayerLayoutBinding>inflateInternal(inflater, R.layout.player_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached view that has no parent layout parameters, so the
    // caller must add it somewhere.
    return ViewDataBinding.<PlayerLayoutBinding>inflateInternal(inflater, R.layout.player_layout, null, false, component);
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View view) {
    // Intended for a view already inflated from player_layout, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PlayerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for the given layout id. The cast assumes the view came
    // from player_layout.
    return (PlayerLayoutBinding)bind(component, view, R.layout.player_layout);
  }
}
