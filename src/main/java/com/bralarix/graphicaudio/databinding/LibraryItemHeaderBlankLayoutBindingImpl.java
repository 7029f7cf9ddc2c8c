/*
 * Binding for the blank section header, whose layout binds no expressions. The view model is only
 * stored, and a binding pass just clears the dirty bits without touching any view. The only mapped
 * view is the root linear layout.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.viewmodel.LibrarySectionHeaderViewModel;

public class LibraryItemHeaderBlankLayoutBindingImpl extends LibraryItemHeaderBlankLayoutBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * All bits start set; the constructor's invalidateAll then resets them to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LibraryItemHeaderBlankLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot, the root LinearLayout at index 0. sViewsWithIds is null because no other view
    // needs mapping.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private LibraryItemHeaderBlankLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules a pass even though it updates nothing, so hasPendingBindings reports true until
    // that pass clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((LibrarySectionHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable LibrarySectionHeaderViewModel ViewModel) {
    // Only stores the reference. It registers no observer, raises no dirty bit and notifies no
    // listener, so no binding pass follows from this call.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((LibrarySectionHeaderViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(LibrarySectionHeaderViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the bits without reading them, since no view here depends on the view model.
      mDirtyFlags = 0;
    }
  }
}
