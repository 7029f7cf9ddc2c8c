/*
 * Binds one podcast channel cell: it loads the channel image URL into the ImageView through
 * ImageUtil.loadImage, sets the name text and the image's content description, and turns taps on
 * the image into a call to the view model's click listener. Dirty bits are 0x1 for a replaced or
 * wholly changed model and 0x2 for invalidate-all. Data views refresh on either bit, but the click
 * listener is attached only on 0x2. That is enough because the tap handler reads the current model
 * when the tap happens. mCallback3 is built with this object as its listener and source id 1.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.generated.callback.OnClickListener;

public class PodcastItemLayoutBindingImpl extends PodcastItemLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Three slots: 0 is the root LinearLayout, 1 the channel image and 2 the channel name.
     */
    public PodcastItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The listener is created before invalidateAll, so the first bind, which carries 0x2, can
     * attach it.
     */
    private PodcastItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.podcastChannelImageview.setTag(null);
        this.podcastChannelTextview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigns 0x2, which both attaches the click listener and refreshes the data views on the next
     * bind.
     */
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
            setViewModel((com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets only 0x1. The image listener is not re-attached, and none is needed because taps look
     * up mViewModel when they happen.
     */
    @Override
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel ViewModel) {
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
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notice marks the cell dirty; single-property notices are ignored.
     */
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        java.lang.String viewModelPodcastChannelCoverArtContentDescription = null;
        java.lang.String viewModelPodcastChannelImageUrl = null;
        com.bralarix.graphicaudio.model.podcast.PodcastChannel viewModelPodcastChannel = null;
        com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel viewModel = mViewModel;
        java.lang.String viewModelPodcastChannelName = null;

        // Either bit refreshes the image, name and content description.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.podcastChannel
                    viewModelPodcastChannel = viewModel.getPodcastChannel();
                }


                // With no model or no channel, the URL, name and description all stay null and are
                // still passed to the views below.
                if (viewModelPodcastChannel != null) {
                    // read viewModel.podcastChannel.coverArtContentDescription
                    viewModelPodcastChannelCoverArtContentDescription = viewModelPodcastChannel.getCoverArtContentDescription();
                    // read viewModel.podcastChannel.imageUrl
                    viewModelPodcastChannelImageUrl = viewModelPodcastChannel.getImageUrl();
                    // read viewModel.podcastChannel.name
                    viewModelPodcastChannelName = viewModelPodcastChannel.getName();
                }
        }
        // Only invalidate-all attaches the listener. Example: a mask of 0x1 after setViewModel
        // gives 0x1 & 0x2 = 0, so this step is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.podcastChannelImageview.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ImageUtil.loadImage receives the URL as read, which may be null.
            com.bralarix.graphicaudio.util.ImageUtil.loadImage(this.podcastChannelImageview, viewModelPodcastChannelImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastChannelTextview, viewModelPodcastChannelName);
            // The content description is set only when the build SDK int is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.podcastChannelImageview.setContentDescription(viewModelPodcastChannelCoverArtContentDescription);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model is read when the tap happens, so a tap after setViewModel reaches the new
        // model. If the model or its click listener is null, the tap does nothing. sourceId is not
        // checked because this cell has only one callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel.PodcastItemClickListener viewModelClickListener = viewModel.getClickListener();
            if (viewModelClickListener != null) {
                viewModelClickListener.clickedCell();
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
