/*
 * Binds the library screen to a LibraryViewModel and embeds the mini-player's own binding in the
 * footer. Changes are recorded as bits in mDirtyFlags: 0x1 for the footer binding, 0x2 for the
 * whole model, 0x4 for shouldShowEmptyState, 0x8 for emptyStateText, 0x10 for playerIsVisible and
 * 0x20 for a full invalidation. executeBindings takes those bits and updates only the matching
 * views. The footer binding is kept in step with this one: invalidation, pending-binding checks,
 * the lifecycle owner and each binding pass are forwarded to it, and it receives the same view
 * model.
 */
package com.bralarix.graphicaudio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.ui.library.LibraryFragment;
import com.bralarix.graphicaudio.viewmodel.LibraryViewModel;

public class LibraryLayoutBindingImpl extends LibraryLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Size 8 matches the view slots mapBindings fills. The root (slot 0) includes
    // player_mini_layout, whose binding lands in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
        new String[] {"player_mini_layout"}, new int[] {5}, new int[] {R.layout.player_mini_layout});
    // swipeRefreshLayout and fastscroller are found by id and go to slots 6 and 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeRefreshLayout, 6);
    sViewsWithIds.put(R.id.fastscroller, 7);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  /**
   * A plain View whose visibility follows playerIsVisible.
   */
  @NonNull
  private final android.view.View mboundView4;

  public LibraryLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private LibraryLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the count of observed objects: the footer binding at local field id 0 and the view
    // model at id 1.
    super(bindingComponent, root, 2
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller) bindings[7]
        , (com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
        );
    this.emptyStateLayout.setTag(null);
    this.emptyStateText.setTag(null);
    // Marks this binding as the container of the footer binding.
    setContainedBinding(this.footerPlayerLayout);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.view.View) bindings[4];
    this.mboundView4.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x20 rather than ORing it, then invalidates the footer too. 0x20 is in every mask
      // in executeBindings, so the first pass after construction writes every view.
      mDirtyFlags = 0x20L;
    }
    footerPlayerLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the footer counts as pending here, since this binding's executeBindings also
    // runs the footer's bindings.
    if (footerPlayerLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((LibraryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable LibraryViewModel ViewModel) {
    // Observes the model under local field id 1, matching onFieldChange. Bit 0x2 then refreshes
    // every view here and, through the 0x22 mask, hands the model to the footer.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The footer gets the same lifecycle owner, so both bindings follow one lifecycle.
    footerPlayerLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFooterPlayerLayout((com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding) object, fieldId);
      case 1 :
        return onChangeViewModel((LibraryViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFooterPlayerLayout(
      com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding FooterPlayerLayout, int fieldId) {
    // Only a whole-object change of the footer is noted. Its bit 0x1 is in none of the view masks,
    // so it only causes a pass that ends in executeBindingsOn(footerPlayerLayout).
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(LibraryViewModel ViewModel, int fieldId) {
    // Returning true asks for a rebind. Property ids other than these four report no change and
    // leave the views as they are.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.shouldShowEmptyState) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.emptyStateText) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.playerIsVisible) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copied and cleared under the lock, so bits set during this pass are kept for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field declarations
    boolean viewModelPlayerIsVisible = false;
    com.bralarix.graphicaudio.viewmodel.LibraryViewModel.EmptyStateText viewModelEmptyStateText = null;
    boolean viewModelShouldShowEmptyState = false;
    int viewModelShouldShowEmptyStateViewVISIBLEViewGONE = 0;
    int viewModelPlayerIsVisibleViewVISIBLEViewGONE = 0;
    int viewModelShouldShowEmptyStateViewGONEViewVISIBLE = 0;
    // With a null model every flag stays false and emptyStateText stays null. The empty state and
    // mboundView4 are then GONE, and the list is VISIBLE.
    LibraryViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3eL) != 0) {
          // 0x32 means a new model (0x2), a playerIsVisible change (0x10) or a full invalidation
          // (0x20).
          if ((dirtyFlags & 0x32L) != 0) {
            if (viewModel != null) {
              // read viewModel.playerIsVisible
              viewModelPlayerIsVisible = viewModel.isPlayerIsVisible();
            }
            if ((dirtyFlags & 0x32L) != 0) {
              if(viewModelPlayerIsVisible) {
                dirtyFlags |= 0x200L;
              }
              else {
                dirtyFlags |= 0x100L;
              }
            }
              // read ViewModel.playerIsVisible ? View.VISIBLE : View.GONE
              viewModelPlayerIsVisibleViewVISIBLEViewGONE = ((viewModelPlayerIsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
          }
      if ((dirtyFlags & 0x2aL) != 0) {

          if (viewModel != null) {
            // read viewModel.emptyStateText
            viewModelEmptyStateText = viewModel.getEmptyStateText();
          }
      }
      // Both visibilities come from one boolean, so exactly one of emptyStateLayout and
      // recyclerView is VISIBLE. For example, true gives emptyStateLayout VISIBLE and recyclerView
      // GONE.
      if ((dirtyFlags & 0x26L) != 0) {
            if (viewModel != null) {
              // read viewModel.shouldShowEmptyState
              viewModelShouldShowEmptyState = viewModel.getShouldShowEmptyState();
            }
        if((dirtyFlags & 0x26L) != 0) {
          if(viewModelShouldShowEmptyState) {
              dirtyFlags |= 0x800L;
              dirtyFlags |= 0x880L;
          }
          else {
              dirtyFlags |= 0x400L;
              dirtyFlags |= 0x440L;
          }
        }

            viewModelShouldShowEmptyStateViewVISIBLEViewGONE = ((viewModelShouldShowEmptyState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // the list is hidden while the empty state is shown
            viewModelShouldShowEmptyStateViewGONEViewVISIBLE = ((viewModelShouldShowEmptyState) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
      }
    }
    if ((dirtyFlags & 0x26L) != 0) {

      this.emptyStateLayout.setVisibility(viewModelShouldShowEmptyStateViewVISIBLEViewGONE);
      this.recyclerView.setVisibility(viewModelShouldShowEmptyStateViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x2aL) != 0) {

      // LibraryFragment.setEmptyStateText receives the model's EmptyStateText as it is, including
      // null when there is no model.
      LibraryFragment.setEmptyStateText(this.emptyStateText, viewModelEmptyStateText);
    }
    if ((dirtyFlags & 0x22L) != 0) {

      // Mask 0x22 passes the model only when it is replaced or after a full invalidation; property
      // changes on the model do not send it again.
      this.footerPlayerLayout.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x32L) != 0) {

      this.mboundView4.setVisibility(viewModelPlayerIsVisibleViewVISIBLEViewGONE);
    }
    // Runs the footer's pending bindings at the end of every pass, after it may have received a
    // new model above, so it is updated in the same pass.
    executeBindingsOn(footerPlayerLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
