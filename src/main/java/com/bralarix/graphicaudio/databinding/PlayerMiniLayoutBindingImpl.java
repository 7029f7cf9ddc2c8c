/*
 * Keeps a compact player bar in step with a view model: its visibility flag shows or hides the
 * root layout, and its title and series strings fill two text views. setViewModel, property
 * notifications routed through onFieldChange, and invalidateAll each set bits in a dirty mask
 * under the binding's lock. executeBindings later reads and clears that mask and updates only the
 * views whose bits are set.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;

public class PlayerMiniLayoutBindingImpl extends PlayerMiniLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 6 go to views found by id. The constructor takes the root from slot 0 and the
        // two text views from slots 1 and 2, giving seven slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playerCoverArt, 3);
        sViewsWithIds.put(R.id.titleInfoLayout, 4);
        sViewsWithIds.put(R.id.playerBackButton, 5);
        sViewsWithIds.put(R.id.playerPlayPauseButton, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public PlayerMiniLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlayerMiniLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.playerSeriesText.setTag(null);
        this.playerTitleText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything pending so the first pass fills all views, even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs bit 0x10, which lies inside every view mask in
                // executeBindings. Since 0x10 & 0x13, 0x10 & 0x15 and 0x10 & 0x19 are all
                // non-zero, visibility, title and series are all rewritten.
                mDirtyFlags = 0x10L;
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
        // Any other id returns false.
        if (BR.viewModel == variableId) {
            // A value that is not a MiniPlayerHolderViewModel makes this cast throw
            // ClassCastException rather than return false.
            setViewModel((com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel ViewModel) {
        // Observes the new view model as local field 0, so its property notifications reach
        // onFieldChange.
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
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a view model property id into a dirty bit and returns true so a rebind is requested;
     * unknown ids return false and change nothing. BR._all sets the same bit 0x1 as replacing the
     * view model, so all three views refresh.
     */
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.playerIsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.playerTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.playerSeries) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits in one locked step means a notification that arrives
        // during the pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPlayerTitle = null;
        int viewModelPlayerIsVisibleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelPlayerSeries = null;
        boolean viewModelPlayerIsVisible = false;
        com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel viewModel = mViewModel;

        // A playerTitle change sets 0x4. Because 0x4 & 0x15 is non-zero, the title is read and
        // set; 0x4 & 0x13 and 0x4 & 0x19 are zero, so visibility and series are left alone.
        if ((dirtyFlags & 0x1fL) != 0) {
            if((dirtyFlags & 0x13L) != 0) {
                // Without a view model the defaults stand: the bar becomes GONE and the texts are
                // set to null.
                if (viewModel != null) {
                    // read viewModel.playerIsVisible
                    viewModelPlayerIsVisible = viewModel.isPlayerIsVisible();
                }
                if(viewModelPlayerIsVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

                // read viewModel.playerIsVisible ? View.VISIBLE : View.GONE
                viewModelPlayerIsVisibleViewVISIBLEViewGONE = ((viewModelPlayerIsVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playerTitle
                    viewModelPlayerTitle = viewModel.getPlayerTitle();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playerSeries
                    viewModelPlayerSeries = viewModel.getPlayerSeries();
                }
            }
        }
        // Each view is written behind the same mask that guarded the read of its value, so only
        // values computed in this pass are applied.
        if ((dirtyFlags & 0x13L) != 0) {
            this.rootLayout.setVisibility(viewModelPlayerIsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playerSeriesText, viewModelPlayerSeries);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playerTitleText, viewModelPlayerTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.playerIsVisible
        flag 2 (0x4L): viewModel.playerTitle
        flag 3 (0x8L): viewModel.playerSeries
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.playerIsVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.playerIsVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
