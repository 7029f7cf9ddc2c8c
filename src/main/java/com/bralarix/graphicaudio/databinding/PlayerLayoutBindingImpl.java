/*
 * Keeps the player screen's views in step with a PlayerViewModel. setViewModel registers the model
 * as local field 0 and sets dirty bit 0x1. The model's property callbacks come back through
 * onFieldChange and onChangeViewModel, which set 0x1, 0x2 or 0x4, and invalidateAll sets 0x8.
 * executeBindings takes and clears those bits under the object's lock, reads only the properties
 * whose masks match, and pushes them into text, visibility, padding, image and content-description
 * setters. Elapsed and remaining time each have their own bit, so a clock tick rewrites one
 * TextView without reloading artwork or titles.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 to 21 are found by id. Slots 0 to 9 hold the views whose tags the constructor
        // clears. The constructor's casts must use these same slot numbers.
        sViewsWithIds.put(R.id.logoImage, 10);
        sViewsWithIds.put(R.id.closeIndicator, 11);
        sViewsWithIds.put(R.id.coverArtLayout, 12);
        sViewsWithIds.put(R.id.trackControls, 13);
        sViewsWithIds.put(R.id.playControls, 14);
        sViewsWithIds.put(R.id.backButton, 15);
        sViewsWithIds.put(R.id.playPauseButton, 16);
        sViewsWithIds.put(R.id.fwdButton, 17);
        sViewsWithIds.put(R.id.extraControls, 18);
        sViewsWithIds.put(R.id.sleepTimerButton, 19);
        sViewsWithIds.put(R.id.playbackSpeedButton, 20);
        sViewsWithIds.put(R.id.playbackSpeedButtonLabel, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * This slot-1 view has no field in the base class. executeBindings loads the artwork URL into
     * it with loadBlurredCroppedImageFromUrl, while coverArt gets the same URL through loadImage.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;

    public PlayerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 slots are numbered 0 to 21: ten tagged views and twelve views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PlayerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base to track one observed field, which is the view model at local id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[6]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag on every view in slots 0 to 9 once mapping is done. setRootTag then
        // stores this binding on the root.
        this.author.setTag(null);
        this.coverArt.setTag(null);
        this.desc.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressTrack.setTag(null);
        this.streamingLayout.setTag(null);
        this.title.setTag(null);
        this.trackProgressText.setTag(null);
        this.trackRemainingText.setTag(null);
        setRootTag(root);
        // Sets 0x8, which every mask in executeBindings includes, so the first pass fills every
        // bound view even when no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces rather than ORs, discarding the initial all-ones value. 0x8 alone
                // is enough because masks 0x9, 0xb and 0xd all contain it.
                mDirtyFlags = 0x8L;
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

    /**
     * Only BR.viewModel is accepted. Passing an object that is not a PlayerViewModel with that id
     * throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.PlayerViewModel ViewModel) {
        // Registers the model under local field 0 so its property changes reach onFieldChange.
        // This happens before the field is assigned and before the rebind is requested.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in masks 0x9, 0xb and 0xd, so swapping the model refreshes every bound
            // view on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its viewModel property changed, then schedules
        // executeBindings through the base class.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists. Any other id falls through to false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.PlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.PlayerViewModel ViewModel, int fieldId) {
        // Returning true asks the base to schedule a rebind. An unlisted property id returns false
        // and changes nothing. Properties other than the two time strings therefore reach the
        // views only through a BR._all notice, a new model or invalidateAll.
        switch (fieldId) {
            // whole view model changed
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // elapsed time changed
            case BR.timeElapsedString: {
                synchronized(this) {
                    // Bit 0x2 appears only in mask 0xb, so only trackProgressText is rewritten.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // remaining time changed
            case BR.timeRemainingString: {
                synchronized(this) {
                    // Bit 0x4 appears only in mask 0xd, so only trackRemainingText is rewritten.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being set raises its bit again and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one model reference even if setViewModel runs
        // meanwhile.
        com.bralarix.graphicaudio.viewmodel.PlayerViewModel viewModel = mViewModel;
        // These defaults stand when the model or its playable media is null. Texts stay null and
        // both booleans stay false, which later leaves streamingLayout and author VISIBLE.
        float viewModelPlayableMediaPlayer2ndSubtitleEmptyDescPaddingBottom = 0;
        java.lang.String viewModelPlayableMediaPlayer2ndSubtitle = null;
        java.lang.String viewModelTimeRemainingString = null;
        java.lang.String viewModelTimeElapsedString = null;
        int viewModelPlayableMediaDownloadedVisibility = 0;
        int viewModelPlayableMediaPlayer2ndSubtitleEmptyVisibility = 0;
        java.lang.String viewModelProgressContentDescription = null;
        java.lang.String viewModelPlayableMediaPlayerTitle = null;
        java.lang.String viewModelPlayableMediaArtworkUrl = null;
        java.lang.String viewModelPlayableMediaPlayer1stSubtitle = null;
        com.bralarix.graphicaudio.ui.common.PlayableMedia viewModelPlayableMedia = null;
        boolean viewModelPlayableMediaDownloaded = false;
        boolean viewModelPlayableMediaPlayer2ndSubtitleEmpty = false;

        // 0xf is the union of the four state bits. If none is set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xb is 0x8 | 0x2 | 0x1, meaning a full refresh, a model change or an elapsed-time
            // change.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.timeElapsedString
                    viewModelTimeElapsedString = viewModel.getTimeElapsedString();
                }
            }
            // 0x9 is 0x8 | 0x1, so only a full refresh or a model change reloads media, titles,
            // artwork and the progress content description. Time ticks never reach this block.
            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.playableMedia
                    viewModelPlayableMedia = viewModel.getPlayableMedia();
                    // read viewModel.progressContentDescription
                    viewModelProgressContentDescription = viewModel.getProgressContentDescription();
                }

                if (viewModelPlayableMedia != null) {
                    // read viewModel.playableMedia.playerTitle
                    viewModelPlayableMediaPlayerTitle = viewModelPlayableMedia.getPlayerTitle();
                    // read viewModel.playableMedia.artworkUrl
                    viewModelPlayableMediaArtworkUrl = viewModelPlayableMedia.getArtworkUrl();
                    // read viewModel.playableMedia.downloaded
                    viewModelPlayableMediaDownloaded = viewModelPlayableMedia.isDownloaded();
                    // read viewModel.playableMedia.player1stSubtitle
                    viewModelPlayableMediaPlayer1stSubtitle = viewModelPlayableMedia.getPlayer1stSubtitle();
                    // read viewModel.playableMedia.player2ndSubtitle
                    viewModelPlayableMediaPlayer2ndSubtitle = viewModelPlayableMedia.getPlayer2ndSubtitle();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    // Records which branch of downloaded was taken in the local copy: 0x80 for
                    // true, 0x40 for false. mDirtyFlags is not touched.
                    if(viewModelPlayableMediaDownloaded) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.playableMedia.downloaded ? View.GONE : View.VISIBLE
                viewModelPlayableMediaDownloadedVisibility = ((viewModelPlayableMediaDownloaded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.playableMedia.player2ndSubtitle.empty
                viewModelPlayableMediaPlayer2ndSubtitleEmpty = ((viewModelPlayableMediaPlayer2ndSubtitle) == null) ? false : viewModelPlayableMediaPlayer2ndSubtitle.isEmpty();
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelPlayableMediaPlayer2ndSubtitleEmpty) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.playableMedia.player2ndSubtitle.empty ? @dimen/player_desc_padding_bottom : @dimen/padding_null
                viewModelPlayableMediaPlayer2ndSubtitleEmptyDescPaddingBottom = viewModelPlayableMediaPlayer2ndSubtitleEmpty ? desc.getResources().getDimension(R.dimen.player_desc_padding_bottom) : desc.getResources().getDimension(R.dimen.padding_null);
                // read viewModel.playableMedia.player2ndSubtitle.empty ? View.GONE : View.VISIBLE
                viewModelPlayableMediaPlayer2ndSubtitleEmptyVisibility = ((viewModelPlayableMediaPlayer2ndSubtitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0xd is 0x8 | 0x4 | 0x1, meaning a full refresh, a model change or a remaining-time
            // change.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.timeRemainingString
                    viewModelTimeRemainingString = viewModel.getTimeRemainingString();
                }
            }
        }
        // The writes use the same masks as the reads above, so each view receives only values
        // computed in this pass. For example, dirty 0x2 alone skips this block and the 0xd block
        // and sets only trackProgressText.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.author, viewModelPlayableMediaPlayer2ndSubtitle);
            this.author.setVisibility(viewModelPlayableMediaPlayer2ndSubtitleEmptyVisibility);
            com.bralarix.graphicaudio.util.ImageUtil.loadImage(this.coverArt, viewModelPlayableMediaArtworkUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desc, viewModelPlayableMediaPlayer1stSubtitle);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.desc, viewModelPlayableMediaPlayer2ndSubtitleEmptyDescPaddingBottom);
            com.bralarix.graphicaudio.util.ImageUtil.loadBlurredCroppedImageFromUrl(this.mboundView1, viewModelPlayableMediaArtworkUrl);
            this.streamingLayout.setVisibility(viewModelPlayableMediaDownloadedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelPlayableMediaPlayerTitle);
            if (getBuildSdkInt() >= 4) {
                this.progressTrack.setContentDescription(viewModelProgressContentDescription);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackProgressText, viewModelTimeElapsedString);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackRemainingText, viewModelTimeRemainingString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.timeElapsedString
        flag 2 (0x4L): viewModel.timeRemainingString
        flag 3 (0x8L): null
        flags 4-9 (0x10L-0x200L): branches of viewModel.playableMedia.downloaded and viewModel.playableMedia.player2ndSubtitle.empty
    flag mapping end*/
}
