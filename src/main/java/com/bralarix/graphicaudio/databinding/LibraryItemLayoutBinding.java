/*
 * Base binding for a library item row. It exposes the download state overlay frame, the downloaded
 * and streaming indicator images and dpTextView. It also holds the bindable LibraryItemViewModel
 * and static factories that inflate R.layout.library_item_layout or bind an existing root of it.
 * Subclasses supply setViewModel and decide how the model drives those views.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel;

public abstract class LibraryItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout downloadStateOverlay;

  @NonNull
  public final ImageView downloadedIndicator;

  @NonNull
  public final TextView dpTextView;

  @NonNull
  public final ImageView streamingIndicator;

  /**
   * Written by the subclass's setViewModel; it may be null.
   */
  @Bindable
  protected LibraryItemViewModel mViewModel;

  /**
   * The two ImageView parameters share a type, so passing them swapped still compiles but
   * exchanges downloadedIndicator and streamingIndicator.
   */
  protected LibraryItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout downloadStateOverlay, ImageView downloadedIndicator, TextView dpTextView,
      ImageView streamingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadStateOverlay = downloadStateOverlay;
    this.downloadedIndicator = downloadedIndicator;
    this.dpTextView = dpTextView;
    this.streamingIndicator = streamingIndicator;
  }

  public abstract void setViewModel(@Nullable LibraryItemViewModel viewModel);

  @Nullable
  public LibraryItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the row is added to root; otherwise root only supplies layout
   * parameters. Uses the default binding component.
   */
  @NonNull
  public static LibraryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibraryItemLayoutBinding>inflateInternal(inflater, R.layout.library_item_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row root gets no layout parameters from a container.
   */
  @NonNull
  public static LibraryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibraryItemLayoutBinding>inflateInternal(inflater, R.layout.library_item_layout, null, false, component);
  }

  /**
   * The view must be the root of the library item layout, because the lookup is keyed by that
   * layout id.
   */
  @NonNull
  public static LibraryItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller pass a binding component in place of the default one used by bind(View).
   */
  @NonNull
  @Deprecated
  public static LibraryItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (LibraryItemLayoutBinding)bind(component, view, R.layout.library_item_layout);
  }
}
