/*
 * Base binding for the blank library section header layout. It exposes no views, only the bindable
 * LibrarySectionHeaderViewModel reference and static factories that inflate
 * R.layout.library_item_header_blank_layout or bind an existing root of it. Subclasses supply
 * setViewModel.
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

public abstract class LibraryItemHeaderBlankLayoutBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel; it is null until one is set.
   */
  @Bindable
  protected LibrarySectionHeaderViewModel mViewModel;

  protected LibraryItemHeaderBlankLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable LibrarySectionHeaderViewModel viewModel);

  @Nullable
  public LibrarySectionHeaderViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated header is added to root; otherwise root only supplies
   * layout parameters. The non-deprecated factories fall back to the default binding component.
   */
  @NonNull
  public static LibraryItemHeaderBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibraryItemHeaderBlankLayoutBinding>inflateInternal(inflater, R.layout.library_item_header_blank_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the header root is neither attached nor given container layout
   * parameters.
   */
  @NonNull
  public static LibraryItemHeaderBlankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LibraryItemHeaderBlankLayoutBinding>inflateInternal(inflater, R.layout.library_item_header_blank_layout, null, false, component);
  }

  /**
   * The view must be the root of the blank header layout, because the lookup is keyed by that
   * layout id.
   */
  @NonNull
  public static LibraryItemHeaderBlankLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryItemHeaderBlankLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LibraryItemHeaderBlankLayoutBinding)bind(component, view, R.layout.library_item_header_blank_layout);
  }
}
