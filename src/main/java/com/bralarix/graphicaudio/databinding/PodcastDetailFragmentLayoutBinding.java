/*
 * Holds final references to the views of the podcast detail layout, the binding of its included
 * mini player and the current view model. It also offers static factories that inflate that layout
 * or wrap an existing view tree. Each factory passes R.layout.podcast_detail_fragment_layout to
 * ViewDataBinding and casts the result to this type, while the subclass in this package carries
 * out the view updates.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel;

public abstract class PodcastDetailFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverArt;

  @NonNull
  public final PercentRelativeLayout coverArtLayout;

  @NonNull
  public final FrameLayout downloadStateOverlay;

  @NonNull
  public final TextView dpTextView;

  /**
   * Not a view but the binding of the included mini player layout, so that part's views and view
   * model are reached through it.
   */
  @NonNull
  public final PlayerMiniLayoutBinding footerPlayerLayout;

  @NonNull
  public final ImageButton podcastPlayButton;

  @NonNull
  public final PercentRelativeLayout rootLayout;

  @NonNull
  public final LinearLayout titleInfoLayout;

  @NonNull
  public final View view;

  @Bindable
  protected PodcastDetailViewModel mViewModel;

  protected PodcastDetailFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView coverArt, PercentRelativeLayout coverArtLayout,
      FrameLayout downloadStateOverlay, TextView dpTextView, PlayerMiniLayoutBinding footerPlayerLayout,
      ImageButton podcastPlayButton, PercentRelativeLayout rootLayout, LinearLayout titleInfoLayout,
      View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverArt = coverArt;
    this.coverArtLayout = coverArtLayout;
    this.downloadStateOverlay = downloadStateOverlay;
    this.dpTextView = dpTextView;
    this.footerPlayerLayout = footerPlayerLayout;
    this.podcastPlayButton = podcastPlayButton;
    this.rootLayout = rootLayout;
    this.titleInfoLayout = titleInfoLayout;
    this.view = view;
  }

  /**
   * The subclass also registers the view model for property notifications and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PodcastDetailViewModel viewModel);

  @Nullable
  public PodcastDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PodcastDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil and otherwise behaves like the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PodcastDetailFragmentLayoutBinding>inflateInternal(inflater, R.layout.podcast_detail_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastDetailFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root's layout parameters are not resolved against
    // any container and the view is not attached anywhere.
    return ViewDataBinding.<PodcastDetailFragmentLayoutBinding>inflateInternal(inflater, R.layout.podcast_detail_fragment_layout, null, false, component);
  }

  public static PodcastDetailFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PodcastDetailFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return (PodcastDetailFragmentLayoutBinding)bind(component, view, R.layout.podcast_detail_fragment_layout);
  }
}
