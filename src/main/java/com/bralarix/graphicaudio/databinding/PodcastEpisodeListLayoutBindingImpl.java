/*
 * Drives the podcast episode list screen: it holds a PodcastEpisodeListViewModel, hands it to the
 * included mini-player binding, and shows or hides mboundView1 from the model's playerIsVisible
 * flag. Dirty bits are 0x1 for a replaced or wholly changed model, 0x2 for a footer change, 0x4
 * for playerIsVisible and 0x8 for invalidate-all. 0x10 and 0x20 are set only in executeBindings's
 * local copy to record the visibility choice. invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each also act on the footer binding.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;

public class PodcastEpisodeListLayoutBindingImpl extends PodcastEpisodeListLayoutBinding  {

    /**
     * The static block below sets up five slots, matching the 5 given to mapBindings. The root in
     * slot 0 includes player_mini_layout as slot 2, and the fast scroller and RecyclerView are
     * found by id as slots 3 and 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"player_mini_layout"},
            new int[] {2},
            new int[] {R.layout.player_mini_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fastscroller, 3);
        sViewsWithIds.put(R.id.podcastEpisodeRecyclerView, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The view whose visibility follows playerIsVisible.
     */
    @NonNull
    private final android.view.View mboundView1;

    public PodcastEpisodeListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count of 2 covers slot 0 for the view model and slot 1 for the footer
     * binding, matching the two cases in onFieldChange. The footer is linked with
     * setContainedBinding before the first invalidateAll.
     */
    private PodcastEpisodeListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller) bindings[3]
            , (com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        setContainedBinding(this.footerPlayerLayout);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the invalidate-all bit and also invalidates the footer, so both rebuild on the next
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        footerPlayerLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any bit set or if the footer still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerPlayerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Registers the model in slot 0, stores it, sets 0x1 and requests a rebind. That bind also
     * passes the model on to the footer.
     */
    @Override
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwarded so the footer binding uses the same lifecycle owner as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footerPlayerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel) object, fieldId);
            case 1 :
                return onChangeFooterPlayerLayout((PlayerMiniLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * 0x1 is set for a whole-object notice and 0x4 for playerIsVisible; any other property id is
     * ignored.
     */
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.playerIsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any whole-object notice from the footer sets 0x2.
     */
    private boolean onChangeFooterPlayerLayout(PlayerMiniLayoutBinding FooterPlayerLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        int viewModelPlayerIsVisibleViewVISIBLEViewGONE = 0;
        com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel viewModel = mViewModel;
        boolean viewModelPlayerIsVisible = false;

        // 0xd is 0x1 | 0x4 | 0x8, so a new model, a visibility change or invalidate-all recomputes
        // visibility, while a footer-only change (0x2) does not. Example: a mask of 0x4 gives 0x4
        // & 0xd = 4, so the flag is read again.
        if ((dirtyFlags & 0xdL) != 0) {



                // A null model leaves the flag false, which resolves to GONE.
                if (viewModel != null) {
                    // read viewModel.playerIsVisible
                    viewModelPlayerIsVisible = viewModel.isPlayerIsVisible();
                }
            // Records the chosen branch in the local copy only, 0x20 for visible and 0x10 for
            // gone.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelPlayerIsVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.playerIsVisible ? View.VISIBLE : View.GONE
                viewModelPlayerIsVisibleViewVISIBLEViewGONE = ((viewModelPlayerIsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x9 is 0x1 | 0x8, so only a new model or invalidate-all updates the footer's model.
        // Example: a mask of 0x4 gives 0x4 & 0x9 = 0, and the footer keeps the model it has.
        if ((dirtyFlags & 0x9L) != 0) {

            this.footerPlayerLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView1.setVisibility(viewModelPlayerIsVisibleViewVISIBLEViewGONE);
        }
        // Runs the footer's pending bindings at the end of every pass, after its model may have
        // been set above.
        executeBindingsOn(footerPlayerLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
