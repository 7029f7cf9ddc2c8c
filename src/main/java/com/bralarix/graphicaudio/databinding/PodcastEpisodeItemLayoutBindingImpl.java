/*
 * Binds one podcast episode row by copying the episode title and the published day and month
 * strings from a PodcastEpisodeItemViewModel into three TextViews. Pending work is kept as bits in
 * mDirtyFlags: setViewModel and whole-object change notices set 0x1, and invalidateAll sets 0x2.
 * executeBindings copies the mask and clears it under the lock before it reads the model. Because
 * of that order, a bit set while a bind is running is kept for the next pass instead of being
 * wiped.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.BR;

public class PodcastEpisodeItemLayoutBindingImpl extends PodcastEpisodeItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * mapBindings fills a four-slot array from the root. It finds no included layouts and no views
     * located only by id, because both static tables are null.
     */
    public PodcastEpisodeItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order must match the superclass arguments: 0 is the root LinearLayout, 1 the month
     * text, 2 the day text and 3 the title. The local field count of 1 is the single observable
     * slot used for the view model. invalidateAll comes last so that the first bind writes every
     * view.
     */
    private PodcastEpisodeItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.cellLayout.setTag(null);
        this.episodeDateDayText.setTag(null);
        this.episodeDateMonthText.setTag(null);
        this.episodeTitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of OR-ing it in, since 0x2 alone already passes the 0x3 test in
     * executeBindings that refreshes all three texts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true while any bit is set, from the constructor's invalidateAll until executeBindings
     * clears the mask.
     */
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
        // Any other id returns false, so the caller knows it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Registers the model in slot 0 so its change notices reach onFieldChange, stores it, sets
     * 0x1, and announces the binding's own viewModel property before asking for a rebind. A null
     * model is accepted; the next bind then passes null to all three setText calls.
     */
    @Override
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field, so any other slot is reported as not handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notice (BR._all) marks the row dirty. A notice for any single property
     * id returns false, and the texts keep their old values until the model is set again or
     * invalidateAll runs.
     */
    private boolean onChangeViewModel(com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel ViewModel, int fieldId) {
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
        java.lang.String viewModelPodcastEpisodeTitle = null;
        com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel viewModel = mViewModel;
        java.lang.String viewModelPublishedDateDayString = null;
        com.bralarix.graphicaudio.model.podcast.PodcastEpisode viewModelPodcastEpisode = null;
        java.lang.String viewModelPublishedDateMonthString = null;

        // 0x3 covers both the model bit and the invalidate-all bit. For example, the constructor
        // leaves 0x2, and 0x2 & 0x3 = 2, so the first bind reads and writes everything.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, all three strings stay null.
                if (viewModel != null) {
                    // read viewModel.podcastEpisode
                    viewModelPodcastEpisode = viewModel.getPodcastEpisode();
                    // read viewModel.publishedDateDayString
                    viewModelPublishedDateDayString = viewModel.getPublishedDateDayString();
                    // read viewModel.publishedDateMonthString
                    viewModelPublishedDateMonthString = viewModel.getPublishedDateMonthString();
                }


                // The title is read only when the model returns an episode, so a model without one
                // leaves the title null while the date strings are still shown.
                if (viewModelPodcastEpisode != null) {
                    // read viewModel.podcastEpisode.title
                    viewModelPodcastEpisodeTitle = viewModelPodcastEpisode.getTitle();
                }
        }
        // Views are written only after every value has been read, all under the same dirty test.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeDateDayText, viewModelPublishedDateDayString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeDateMonthText, viewModelPublishedDateMonthString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitleText, viewModelPodcastEpisodeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
