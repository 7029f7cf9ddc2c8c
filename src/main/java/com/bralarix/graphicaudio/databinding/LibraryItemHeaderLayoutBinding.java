/*
 * Base binding for the titled library section header. It exposes no view fields, only the bindable
 * LibrarySectionHeaderViewModel and static factories that inflate
 * R.layout.library_item_header_layout or bind an existing root of it. Subclasses supply
 * setViewModel and the binding logic.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.LibrarySectionHeaderViewModel;

public abstract class LibraryItemHeaderLayoutBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel; it may be null.
   */
  @Bindable
  protected LibrarySectionHeaderViewModel mViewModel;

  protected LibraryItemHeaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable LibrarySectionHeaderViewModel viewModel);

  @Nullable
  public LibrarySectionHeaderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the header is added to root; otherwise root only supplies layout
   * parameters. Uses the default binding component.
   */
  @NonNull
  public static LibraryItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibraryItemHeaderLayoutBinding>inflateInternal(inflater, R.layout.library_item_header_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the header root is neither attached nor given container layout
   * parameters.
   */
  @NonNull
  public static LibraryItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibraryItemHeaderLayoutBinding>inflateInternal(inflater, R.layout.library_item_header_layout, null, false, component);
  }

  /**
   * The view must be the root of the titled header layout, because the lookup is keyed by that
   * layout id.
   */
  @NonNull
  public static LibraryItemHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LibraryItemHeaderLayoutBinding)bind(component, view, R.layout.library_item_header_layout);
  }
}
