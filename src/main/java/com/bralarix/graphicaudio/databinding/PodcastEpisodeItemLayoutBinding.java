/*
 * Holds the views of one podcast episode list item, a cell layout with a title text and day and
 * month date texts, together with the item's view model. It offers static factories that inflate
 * the item layout or wrap an existing view. setViewModel is left to a subclass, and getViewModel
 * returns whatever was last stored in mViewModel.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel;

public abstract class PodcastEpisodeItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cellLayout;

  @NonNull
  public final TextView episodeDateDayText;

  @NonNull
  public final TextView episodeDateMonthText;

  @NonNull
  public final TextView episodeTitleText;

  @Bindable
  protected PodcastEpisodeItemViewModel mViewModel;

  protected PodcastEpisodeItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cellLayout, TextView episodeDateDayText,
      TextView episodeDateMonthText, TextView episodeTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellLayout = cellLayout;
    this.episodeDateDayText = episodeDateDayText;
    this.episodeDateMonthText = episodeDateMonthText;
    this.episodeTitleText = episodeTitleText;
  }

  public abstract void setViewModel(@Nullable PodcastEpisodeItemViewModel viewModel);

  @Nullable
  public PodcastEpisodeItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PodcastEpisodeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the root takes its layout parameters from the parent
    // but is not added to it, so the caller adds it later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastEpisodeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PodcastEpisodeItemLayoutBinding>inflateInternal(inflater, R.layout.podcast_episode_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastEpisodeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastEpisodeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the item root's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<PodcastEpisodeItemLayoutBinding>inflateInternal(inflater, R.layout.podcast_episode_item_layout, null, false, component);
  }

  public static PodcastEpisodeItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PodcastEpisodeItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from the item layout instead of inflating a new one.
    return (PodcastEpisodeItemLayoutBinding)bind(component, view, R.layout.podcast_episode_item_layout);
  }
}
