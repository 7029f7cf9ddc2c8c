/*
 * Shows a section header's title. Setting a view model registers it, marks the 0x1 bit and
 * schedules a rebind, and executeBindings then copies getTitle() into the header's text view. The
 * 0x2 bit marks a full invalidation. Both bits share the object's lock, and each pass clears them
 * together.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.viewmodel.LibrarySectionHeaderViewModel;

public class LibraryItemHeaderLayoutBindingImpl extends LibraryItemHeaderLayoutBinding {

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
  @NonNull
  private final android.widget.TextView mboundView1;
  /**
   * All bits start set; the constructor's invalidateAll resets them to 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LibraryItemHeaderLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root LinearLayout at 0 and the title TextView at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LibraryItemHeaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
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
    // Moves observation to this view model under local field 0; a null argument only drops the old
    // registration.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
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
    // Only a whole-object notification marks the title dirty. A change reported for any single
    // property id returns false and triggers no rebind.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock keeps a bit raised during the view update for the next pass.
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTitle = null;
    com.bralarix.graphicaudio.viewmodel.LibrarySectionHeaderViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null view model leaves the title null, and that null is what the text adapter
        // receives.
        if (viewModel != null) {
          // read viewModel.title
          viewModelTitle = viewModel.getTitle();
        }
    }
    // Runs when either bit is set. For example, after invalidateAll, 0x2 & 0x3 = 0x2, so the title
    // is read and written.
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
    }
  }
}
