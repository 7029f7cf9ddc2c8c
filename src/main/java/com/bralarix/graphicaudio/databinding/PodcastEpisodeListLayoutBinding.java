/*
 * Declares the typed handle for podcast_episode_list_layout. It has public final fields for the
 * fast scroller, the nested mini-player binding and the episode RecyclerView, and a bindable
 * PodcastEpisodeListViewModel that a concrete subclass stores through setViewModel. Each static
 * factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.podcast_episode_list_layout. The overloads without a component pass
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
import com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel;

public abstract class PodcastEpisodeListLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller fastscroller;
    /**
     * This is the binding of the included mini-player, not a plain view; the implementation passes
     * the view model and lifecycle owner on to it.
     */
    @NonNull
    public final PlayerMiniLayoutBinding footerPlayerLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView podcastEpisodeRecyclerView;
    /**
     * Written only by the subclass's setViewModel; getViewModel returns null until then.
     */
    @Bindable
    protected PodcastEpisodeListViewModel mViewModel;

    /**
     * _localFieldCount is how many observable slots the subclass tracks; the view references come
     * from the subclass's mapped bindings array.
     */
    protected PodcastEpisodeListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller fastscroller
        , PlayerMiniLayoutBinding footerPlayerLayout
        , androidx.recyclerview.widget.RecyclerView podcastEpisodeRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fastscroller = fastscroller;
        this.footerPlayerLayout = footerPlayerLayout;
        this.podcastEpisodeRecyclerView = podcastEpisodeRecyclerView;
    }

    /**
     * Implementations must store the model in mViewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PodcastEpisodeListViewModel viewModel);

    @Nullable
    public PodcastEpisodeListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PodcastEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as above but with an explicit binding component.
     */
    @NonNull
    @Deprecated
    public static PodcastEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PodcastEpisodeListLayoutBinding>inflateInternal(inflater, R.layout.podcast_episode_list_layout, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached anywhere.
     */
    @NonNull
    public static PodcastEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastEpisodeListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PodcastEpisodeListLayoutBinding>inflateInternal(inflater, R.layout.podcast_episode_list_layout, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static PodcastEpisodeListLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PodcastEpisodeListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is podcast_episode_list_layout.
        return (PodcastEpisodeListLayoutBinding)bind(component, view, R.layout.podcast_episode_list_layout);
    }
}
