/*
 * Declares the typed handle for podcast_layout: a fast scroller, the nested mini-player binding,
 * the podcast RecyclerView and a bindable PodcastViewModel that a concrete subclass stores through
 * setViewModel. The static inflate and bind factories all end in ViewDataBinding.inflateInternal
 * or bind with R.layout.podcast_layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.bralarix.graphicaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bralarix.graphicaudio.R;
import com.bralarix.graphicaudio.viewmodel.PodcastViewModel;

public abstract class PodcastLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller fastscroller;
    /**
     * This is the included mini-player's binding, not a plain view, so its view model and
     * lifecycle are managed through that binding.
     */
    @NonNull
    public final PlayerMiniLayoutBinding footerPlayerLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView podcastRecyclerView;
    /**
     * Null until setViewModel runs; getViewModel returns it unchanged.
     */
    @Bindable
    protected PodcastViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; the views come from
     * its mapped bindings array.
     */
    protected PodcastLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller fastscroller
        , PlayerMiniLayoutBinding footerPlayerLayout
        , androidx.recyclerview.widget.RecyclerView podcastRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fastscroller = fastscroller;
        this.footerPlayerLayout = footerPlayerLayout;
        this.podcastRecyclerView = podcastRecyclerView;
    }

    /**
     * Implementations must store the model in mViewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PodcastViewModel viewModel);

    @Nullable
    public PodcastViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * attachToRoot decides whether the layout is added to root or root only supplies layout
     * parameters.
     */
    @NonNull
    public static PodcastLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as above with an explicit binding component.
     */
    @NonNull
    @Deprecated
    public static PodcastLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PodcastLayoutBinding>inflateInternal(inflater, R.layout.podcast_layout, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and leaves the result unattached.
     */
    @NonNull
    public static PodcastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PodcastLayoutBinding>inflateInternal(inflater, R.layout.podcast_layout, null, false, component);
    }
    /**
     * Wraps a view already inflated from podcast_layout.
     */
    @NonNull
    public static PodcastLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is podcast_layout.
        return (PodcastLayoutBinding)bind(component, view, R.layout.podcast_layout);
    }
}
