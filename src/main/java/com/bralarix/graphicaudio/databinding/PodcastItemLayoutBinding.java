/*
 * Declares the typed handle for podcast_item_layout: a channel ImageView, a channel TextView and a
 * bindable PodcastItemViewModel that a concrete subclass stores through setViewModel. The static
 * inflate and bind factories all target R.layout.podcast_item_layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel;

public abstract class PodcastItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView podcastChannelImageview;
    @NonNull
    public final TextView podcastChannelTextview;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; the two views come
     * from its mapped bindings array.
     */
    protected PodcastItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView podcastChannelImageview
        , TextView podcastChannelTextview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.podcastChannelImageview = podcastChannelImageview;
        this.podcastChannelTextview = podcastChannelTextview;
    }

    /**
     * Implementations must store the model in mViewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PodcastItemViewModel viewModel);

    @Nullable
    public PodcastItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Null until setViewModel runs; getViewModel returns it unchanged.
     */
    @Bindable
    protected PodcastItemViewModel mViewModel;

    /**
     * attachToRoot decides whether the inflated cell is added to root or root only supplies layout
     * parameters.
     */
    @NonNull
    public static PodcastItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PodcastItemLayoutBinding>inflateInternal(inflater, R.layout.podcast_item_layout, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and leaves the result unattached.
     */
    @NonNull
    @Deprecated
    public static PodcastItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PodcastItemLayoutBinding>inflateInternal(inflater, R.layout.podcast_item_layout, null, false, component);
    }
    /**
     * Wraps a view already inflated from podcast_item_layout.
     */
    @NonNull
    public static PodcastItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (PodcastItemLayoutBinding)bind(component, view, R.layout.podcast_item_layout);
    }
}
