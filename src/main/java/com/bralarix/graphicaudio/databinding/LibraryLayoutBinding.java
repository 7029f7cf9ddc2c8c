/*
 * Declares the library screen's binding. It exposes public handles to the empty-state views, the
 * list, the fast scroller, the swipe-refresh container and the nested mini-player binding, plus
 * the LibraryViewModel they show. Every inflate and bind factory resolves to
 * R.layout.library_layout, and the overloads without a component pass DataBindingUtil's default
 * component. The concrete subclass supplies setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.LibraryViewModel;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public abstract class LibraryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerViewFastScroller fastscroller;

  /**
   * A nested binding object for the included player layout, not a View.
   */
  @NonNull
  public final PlayerMiniLayoutBinding footerPlayerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected LibraryViewModel mViewModel;

  /**
   * _localFieldCount is the number of objects the subclass observes for changes; the views are
   * stored exactly as passed.
   */
  protected LibraryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyStateLayout, TextView emptyStateText,
      RecyclerViewFastScroller fastscroller, PlayerMiniLayoutBinding footerPlayerLayout,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateText = emptyStateText;
    this.fastscroller = fastscroller;
    this.footerPlayerLayout = footerPlayerLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable LibraryViewModel viewModel);

  @Nullable
  public LibraryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LibraryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LibraryLayoutBinding>inflateInternal(inflater, R.layout.library_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LibraryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view is returned without being
    // attached to any parent.
    return ViewDataBinding.<LibraryLayoutBinding>inflateInternal(inflater, R.layout.library_layout, null, false, component);
  }

  @NonNull
  public static LibraryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LibraryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // bind is given library_layout as the expected layout id, and its result is cast to this type.
    return (LibraryLayoutBinding)bind(component, view, R.layout.library_layout);
  }
}
