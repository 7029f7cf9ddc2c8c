/*
 * Binds one library list row to a LibraryItemViewModel: the cover art, title, description,
 * download percent text, download indicator, streaming indicator and download overlay.
 * setViewModel, and property notifications from the model routed through onFieldChange, only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * rewrites only the views whose bits are set. The bits are 0x1 for the whole model, 0x2 for
 * downloading, 0x4 for downloadPercentText, 0x8 for productTitleString and 0x10 for a full
 * invalidation. Clicks on the cover art and on the download indicator go through two id-tagged
 * listeners into _internalCallbackOnClick, which hands them to the model's LibraryClickListener at
 * click time.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bralarix.graphicaudio.BR;

/**
 * Implements the callback Listener so that both click listeners made in the constructor can report
 * back here with their source id.
 */
public class LibraryItemLayoutBindingImpl extends LibraryItemLayoutBinding implements com.bralarix.graphicaudio.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because this row has no included layouts and no views looked up by id
     * alone, so every view comes from its slot in the bindings array.
     */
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
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    /**
     * The 8 is the number of view slots mapBindings fills, and the private constructor below reads
     * slots 0 through 7.
     */
    public LibraryItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LibraryItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects: only the view model, which is registered under
        // local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            );
        // Each view has its tag reset to null once it has been taken from the bindings array.
        this.downloadStateOverlay.setTag(null);
        this.downloadedIndicator.setTag(null);
        this.dpTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.streamingIndicator.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.bralarix.graphicaudio.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.bralarix.graphicaudio.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x10, so the first pass sets
        // every view and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR, so any pending bits are dropped. That loses nothing,
        // because 0x10 satisfies every mask checked in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from setViewModel, a property change or invalidateAll, means the
        // views are out of date.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false, telling the caller that this
        // layout has no such variable and nothing changed.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel ViewModel) {
        // Observes the new model under local field id 0, the id that onFieldChange switches on, so
        // the model's property notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every value mask in executeBindings, so a new model, or null,
            // refreshes all bound views. It does not touch the click listeners, which only need
            // 0x10.
            mDirtyFlags |= 0x1L;
        }
        // Announces that this binding's own viewModel property changed, then schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel ViewModel, int fieldId) {
        // Returning true asks for a rebind. Only four property ids are mapped, so a change to
        // isDownloaded, productDescription, product, subscription or a content description is
        // picked up only through BR._all, setViewModel or invalidateAll.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.downloading) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.downloadPercentText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.productTitleString) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being written sets fresh bits and is kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        boolean viewModelIsDownloading = false;
        // These defaults are what a null view model yields: false flags and null strings. The row
        // then shows the ic_dl_download drawable, downloadedIndicator is VISIBLE, and the overlay
        // and streaming indicator are GONE.
        java.lang.String viewModelProductTitleString = null;
        android.graphics.drawable.Drawable viewModelIsDownloadedIcDlCloseIcDlDownload = null;
        java.lang.String viewModelProductArtworkUrl = null;
        int viewModelIsDownloadingViewVISIBLEViewGONE = 0;
        com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel viewModel = mViewModel;
        java.lang.String viewModelDownloadButtonContentDescription = null;
        boolean viewModelIsDownloaded = false;
        java.lang.String viewModelDownloadPercentText = null;
        java.lang.String viewModelDownloadPercentContentDescription = null;
        boolean viewModelIsSubscription = false;
        java.lang.String viewModelProductDescription = null;
        int viewModelIsSubscriptionViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCoverArtContentDescription = null;
        int viewModelIsDownloadingViewGONEViewVISIBLE = 0;
        com.bralarix.graphicaudio.model.Product viewModelProduct = null;

        // 0x1f covers all five reasons. Each inner mask pairs one property bit with 0x1 and 0x10;
        // for example, 0x15 means whole model, full invalidation or downloadPercentText.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x11 fires only for a new or wholly changed model or for a full invalidation, and
            // every property without its own bit is read here.
            if ((dirtyFlags & 0x11L) != 0) {

                if (viewModel != null) {
                    // read viewModel.downloadPercentContentDescription
                    viewModelDownloadPercentContentDescription = viewModel.getDownloadPercentContentDescription();
                    // read viewModel.productDescription
                    viewModelProductDescription = viewModel.getProductDescription();
                    // read viewModel.downloadButtonContentDescription
                    viewModelDownloadButtonContentDescription = viewModel.getDownloadButtonContentDescription();
                    // read viewModel.isDownloaded
                    viewModelIsDownloaded = viewModel.isDownloaded();
                    // read viewModel.product
                    viewModelProduct = viewModel.getProduct();
                    // read viewModel.downloading
                    viewModelIsDownloading = viewModel.isDownloading();
                    // read viewModel.coverArtContentDescription
                    viewModelCoverArtContentDescription = viewModel.getCoverArtContentDescription();
                    // read viewModel.subscription
                    viewModelIsSubscription = viewModel.isSubscription();
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(viewModelIsDownloaded) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(viewModelIsDownloading) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(viewModelIsSubscription) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.isDownloaded ? @drawable/ic_dl_close : @drawable/ic_dl_download
                viewModelIsDownloadedIcDlCloseIcDlDownload = AppCompatResources.getDrawable(this.downloadedIndicator.getContext(), ((viewModelIsDownloaded) ? (com.bralarix.graphicaudio.R.drawable.ic_dl_close) : (com.bralarix.graphicaudio.R.drawable.ic_dl_download)));
                // read viewModel.downloading ? View.GONE : View.VISIBLE
                viewModelIsDownloadingViewGONEViewVISIBLE = ((viewModelIsDownloading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.subscription ? View.VISIBLE : View.GONE
                viewModelIsSubscriptionViewVISIBLEViewGONE = ((viewModelIsSubscription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // The artwork URL stays null when there is no model or no product, and is then
                // passed to ImageUtil.loadImage as null.
                if (viewModelProduct != null) {
                    // read viewModel.product.artworkUrl
                    viewModelProductArtworkUrl = viewModelProduct.getArtworkUrl();
                }
            }
            // The title is reread for 0x11 or when productTitleString alone changed (0x8), which
            // is 0x19 in all.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productTitleString
                        viewModelProductTitleString = viewModel.getProductTitleString();
                    }
            }
            // downloading is read again here because a change to it alone (0x2) skips the 0x11
            // block. For example, a BR.downloading notification sets only 0x2, so just this block
            // and the two visibility writes at the end run.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloading
                        viewModelIsDownloading = viewModel.isDownloading();
                    }
                if((dirtyFlags & 0x13L) != 0) {
                    if(viewModelIsDownloading) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.downloading ? View.VISIBLE : View.GONE
                viewModelIsDownloadingViewVISIBLEViewGONE = ((viewModelIsDownloading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.downloading ? View.GONE : View.VISIBLE
                viewModelIsDownloadingViewGONEViewVISIBLE = ((viewModelIsDownloading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x15 lets a change to the percent text alone (0x4) reread only that value, so
            // progress updates touch only dpTextView.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadPercentText
                        viewModelDownloadPercentText = viewModel.getDownloadPercentText();
                    }
            }
        }
        // Content descriptions, the indicator drawable, the artwork, the description text and the
        // streaming indicator are written only for 0x1 or 0x10, because their values are read only
        // in the 0x11 block.
        if ((dirtyFlags & 0x11L) != 0) {
            // api target 4

            if(getBuildSdkInt() >= 4) {
                this.downloadedIndicator.setContentDescription(viewModelDownloadButtonContentDescription);
                this.dpTextView.setContentDescription(viewModelDownloadPercentContentDescription);
                this.mboundView1.setContentDescription(viewModelCoverArtContentDescription);
            }
            // Uses the drawable chosen above: ic_dl_close when isDownloaded is true, otherwise
            // ic_dl_download.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.downloadedIndicator, viewModelIsDownloadedIcDlCloseIcDlDownload);
            com.bralarix.graphicaudio.util.ImageUtil.loadImage(this.mboundView1, viewModelProductArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelProductDescription);
            this.streamingIndicator.setVisibility(viewModelIsSubscriptionViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full invalidation, as after construction. They need no
        // rebinding when the model changes, because _internalCallbackOnClick reads mViewModel when
        // the click happens.
        if ((dirtyFlags & 0x10L) != 0) {

            this.downloadedIndicator.setOnClickListener(mCallback2);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelProductTitleString);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dpTextView, viewModelDownloadPercentText);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The download button is GONE while downloading, and the overlay is VISIBLE then. Both
            // follow the downloading property, so they always show opposite states.
            this.downloadedIndicator.setVisibility(viewModelIsDownloadingViewGONEViewVISIBLE);
            this.downloadStateOverlay.setVisibility(viewModelIsDownloadingViewVISIBLEViewGONE);
        }
    }

    // callback 1: cover art, callback 2: download/ellipsis button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases read mViewModel at click time, so the latest model is used. A click does
        // nothing when the model or its LibraryClickListener is null.
        switch(sourceId) {
            case 1: {
                com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel.LibraryClickListener viewModelLibraryClickListener = viewModel.getLibraryClickListener();
                    if (viewModelLibraryClickListener != null) {
                        viewModelLibraryClickListener.clickedCoverArt();
                    }
                }
                break;
            }
            case 2: {
                com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel.LibraryClickListener viewModelLibraryClickListener = viewModel.getLibraryClickListener();
                    if (viewModelLibraryClickListener != null) {
                        viewModelLibraryClickListener.clickedEllipsisButton();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
