/*
 * Keeps the podcast detail screen in step with a PodcastDetailViewModel. It drives the sharp and
 * blurred episode artwork, the title, publish date and description, the download progress overlay
 * and the downloaded marker, and a spacer whose visibility follows the player flag. The same view
 * model is handed on to the included mini player binding, whose pending work runs at the end of
 * every pass here. Two objects are observed: the included binding as local field 0 and the view
 * model as local field 1. Their notifications set bits in a dirty mask, which executeBindings
 * reads and clears under the lock before updating only the matching views.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;

public class PodcastDetailFragmentLayoutBindingImpl extends PodcastDetailFragmentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots in all. The root at slot 0 contains the player_mini_layout include, whose
        // binding lands in slot 10 and becomes footerPlayerLayout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"player_mini_layout"},
            new int[] {10},
            new int[] {R.layout.player_mini_layout});
        // Views found by id take slots 11 to 15. Slots 1 to 9 hold the bound views cast in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 11);
        sViewsWithIds.put(R.id.coverArtLayout, 12);
        sViewsWithIds.put(R.id.titleInfoLayout, 13);
        sViewsWithIds.put(R.id.view, 14);
        sViewsWithIds.put(R.id.podcast_play_button, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.view.View playerSpacerView;
    @NonNull
    private final android.widget.ImageView blurredCoverArt;
    @NonNull
    private final android.widget.ImageView downloadedIndicator;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView publishedDateText;
    @NonNull
    private final android.widget.TextView descriptionText;

    public PodcastDetailFragmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PodcastDetailFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed objects: local field 0 for the included binding and local
        // field 1 for the view model.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding) bindings[10]
            , (android.widget.ImageButton) bindings[15]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[14]
            );
        this.coverArt.setTag(null);
        this.downloadStateOverlay.setTag(null);
        this.dpTextView.setTag(null);
        // Records this binding as the container of the included mini player binding.
        setContainedBinding(this.footerPlayerLayout);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerSpacerView = (android.view.View) bindings[1];
        this.playerSpacerView.setTag(null);
        this.blurredCoverArt = (android.widget.ImageView) bindings[2];
        this.blurredCoverArt.setTag(null);
        this.downloadedIndicator = (android.widget.ImageView) bindings[4];
        this.downloadedIndicator.setTag(null);
        this.titleText = (android.widget.TextView) bindings[7];
        this.titleText.setTag(null);
        this.publishedDateText = (android.widget.TextView) bindings[8];
        this.publishedDateText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[9];
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is inside every per-view mask (0x82, 0x86, 0x8a, 0x92, 0xa2, 0xc2), so
                // the next pass rewrites all views. The included binding is invalidated separately
                // because these bits do not cover its views.
                mDirtyFlags = 0x80L;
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
        // Work still pending in the included binding also counts, since this binding's
        // executeBindings runs it.
        if (footerPlayerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel ViewModel) {
        // Observes the new view model as local field 1, so its property changes arrive in
        // onFieldChange and become bits 0x4 to 0x40.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every per-view mask, so replacing the view model refreshes all views
            // and passes it on to the mini player.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner, so both observe under one owner.
        this.footerPlayerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFooterPlayerLayout((com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all is handled, setting bit 0x1. No per-view mask in executeBindings includes 0x1,
     * so this bit alone changes none of this layout's own views.
     */
    private boolean onChangeFooterPlayerLayout(com.bralarix.graphicaudio.databinding.PlayerMiniLayoutBinding FooterPlayerLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Returns true for each displayed property so a rebind is requested. downloaded and
     * formattedDescription have no bit of their own, so they are reread only when BR._all or a new
     * view model sets 0x2.
     */
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.playerIsVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.episode) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.downloading) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.downloadPercentText) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.publishedDateString) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits together under the lock means a change signalled
            // during the pass sets a new bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPublishedDateString = null;
        boolean viewModelDownloaded = false;
        int viewModelDownloadedViewVISIBLEViewGONE = 0;
        java.lang.String viewModelDownloadPercentText = null;
        java.lang.String viewModelEpisodeArtworkUrl = null;
        java.lang.String viewModelEpisodeTitle = null;
        java.lang.String viewModelFormattedDescription = null;
        com.bralarix.graphicaudio.model.podcast.PodcastEpisode viewModelEpisode = null;
        boolean viewModelIsDownloading = false;
        int viewModelIsDownloadingViewVISIBLEViewGONE = 0;
        boolean viewModelPlayerIsVisible = false;
        int viewModelPlayerIsVisibleViewVISIBLEViewGONE = 0;
        // Read once so the whole pass works from a single view model.
        com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel viewModel = mViewModel;

        // 0xfe is every input bit except the included binding's 0x1. With only 0x1 set, nothing is
        // read here and only the included binding is executed at the end.
        if ((dirtyFlags & 0xfeL) != 0) {
            if((dirtyFlags & 0x82L) != 0) {
                // With no view model, downloaded stays false, so the marker becomes GONE and the
                // description is set to null.
                if (viewModel != null) {
                    // read viewModel.formattedDescription
                    viewModelFormattedDescription = viewModel.getFormattedDescription();
                    // read viewModel.downloaded
                    viewModelDownloaded = viewModel.isDownloaded();
                }
                if(viewModelDownloaded) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }

                // read viewModel.downloaded ? View.VISIBLE : View.GONE
                viewModelDownloadedViewVISIBLEViewGONE = ((viewModelDownloaded) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0x86L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playerIsVisible
                    viewModelPlayerIsVisible = viewModel.isPlayerIsVisible();
                }
                if(viewModelPlayerIsVisible) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                // read viewModel.playerIsVisible ? View.VISIBLE : View.GONE
                viewModelPlayerIsVisibleViewVISIBLEViewGONE = ((viewModelPlayerIsVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: an episode change sets 0x8. Since 0x8 & 0x8a = 0x8, the episode is fetched
            // and its title and artwork URL read, while blocks whose masks lack 0x8 are skipped.
            if((dirtyFlags & 0x8aL) != 0) {
                if(viewModel != null) {
                    // read viewModel.episode
                    viewModelEpisode = viewModel.getEpisode();
                }

                // A null episode leaves both title and artwork URL null, and those nulls are still
                // passed to the image loaders and the title view below.
                if (viewModelEpisode != null) {
                    // read viewModel.episode.title
                    viewModelEpisodeTitle = viewModelEpisode.getTitle();
                    // read viewModel.episode.artworkUrl
                    viewModelEpisodeArtworkUrl = viewModelEpisode.getArtworkUrl();
                }
            }
            // The progress overlay is VISIBLE only while isDownloading() returns true; a null view
            // model hides it.
            if((dirtyFlags & 0x92L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isDownloading
                    viewModelIsDownloading = viewModel.isDownloading();
                }
                if(viewModelIsDownloading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }

                // read viewModel.isDownloading ? View.VISIBLE : View.GONE
                viewModelIsDownloadingViewVISIBLEViewGONE = ((viewModelIsDownloading) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.publishedDateString
                    viewModelPublishedDateString = viewModel.getPublishedDateString();
                }
            }
            if((dirtyFlags & 0xa2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.downloadPercentText
                    viewModelDownloadPercentText = viewModel.getDownloadPercentText();
                }
            }
        }
        // Views are written only after all reads, each behind the same mask that guarded the read
        // of its value.
        if ((dirtyFlags & 0x8aL) != 0) {
            // One artwork URL drives both the sharp cover and the blurred, cropped background
            // image.
            com.bralarix.graphicaudio.util.ImageUtil.loadImage(this.coverArt, viewModelEpisodeArtworkUrl);
            com.bralarix.graphicaudio.util.ImageUtil.loadBlurredCroppedImageFromUrl(this.blurredCoverArt, viewModelEpisodeArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelEpisodeTitle);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            this.downloadStateOverlay.setVisibility(viewModelIsDownloadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dpTextView, viewModelDownloadPercentText);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // Hands this screen's view model to the mini player as well, which relies on
            // PodcastDetailViewModel being usable where a MiniPlayerHolderViewModel is expected.
            // Because it sits under 0x82, the mini player is rebound only when the view model is
            // replaced or everything is invalidated.
            this.footerPlayerLayout.setViewModel(viewModel);
            this.downloadedIndicator.setVisibility(viewModelDownloadedViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelFormattedDescription);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            // The spacer takes the same VISIBLE or GONE state that playerIsVisible gives the mini
            // player bar.
            this.playerSpacerView.setVisibility(viewModelPlayerIsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publishedDateText, viewModelPublishedDateString);
        }
        // Runs the included binding's pending work last, after it may have just received a new
        // view model above, so both layouts update in the same pass.
        executeBindingsOn(footerPlayerLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): footerPlayerLayout
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.playerIsVisible
        flag 3 (0x8L): viewModel.episode
        flag 4 (0x10L): viewModel.isDownloading
        flag 5 (0x20L): viewModel.downloadPercentText
        flag 6 (0x40L): viewModel.publishedDateString
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.isDownloading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isDownloading ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.downloaded ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.downloaded ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.playerIsVisible ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.playerIsVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
