/*
 * Shows the stored podcast channels in a two-column grid and opens the episode list for the
 * channel the user taps. When the view is created, it builds the view model, wires up the adapter,
 * starts a network refresh through PodcastApiHelper and does a first database read. While the
 * fragment is resumed, a content observer on the podcast channel URI calls databaseDataDidChange.
 * That method reloads the channels off the main thread and passes the resulting item view models
 * to the adapter's diff-based updateList. A tap goes from the adapter's per-item listener through
 * PodcastListClickListener to didTapPodcastChannel, which starts PodcastEpisodeListActivity.
 */
package com.bralarix.graphicaudio.ui.podcasts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.PodcastApiHelper
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.PodcastLayoutBinding
import com.bralarix.graphicaudio.model.podcast.PodcastChannel
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelColumns
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.ui.common.MiniPlayerHolderFragment
import com.bralarix.graphicaudio.ui.drawer.DrawerFragmentImplementer
import com.bralarix.graphicaudio.ui.podcasts.episodelist.PodcastEpisodeListActivity
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.SystemUtil
import com.bralarix.graphicaudio.viewmodel.PodcastViewModel
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PodcastFragment : MiniPlayerHolderFragment<PodcastViewModel>(), GraphicAudioContentObserver.DatabaseChangeObserver, DrawerFragmentImplementer {

    companion object {
        fun newInstance(): PodcastFragment {
            return PodcastFragment()
        }
    }

    private var contentObserver: GraphicAudioContentObserver? = null
    var recyclerView: RecyclerView? = null
    private var recyclerAdapter: PodcastRecyclerAdapter? = null

    override fun createViewModel(): PodcastViewModel {
        return PodcastViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<PodcastLayoutBinding>(inflater, R.layout.podcast_layout, container, false)
        // The view model must exist before initViews runs, because initViews triggers
        // databaseDataDidChange, whose success callback dereferences viewModel with !!.
        viewModel = createViewModel()
        binding.viewModel = viewModel
        recyclerView = binding.root.findViewById(R.id.podcastRecyclerView)
        initViews()
        SystemUtil.setStatusBarColor(activity)
        return binding.root
    }

    private fun initViews() {
        // The adapter is also stored in a field so that later database callbacks can push new
        // lists into it.
        val recyclerAdapter = PodcastRecyclerAdapter(podcastClickListener)
        this.recyclerAdapter = recyclerAdapter
        // The span count of 2 lays the channels out as a two-column grid.
        val recyclerGridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = recyclerGridLayoutManager
        recyclerView?.adapter = recyclerAdapter
        // The database read that follows shows whatever is already stored. Later changes to the
        // channel table reach the list only through the content observer registered in onResume.
        PodcastApiHelper.updateDataFromNetwork(requireActivity())
        databaseDataDidChange()
    }


    override fun onResume() {
        super.onResume()

        // The observer is registered in onResume and removed in onPause. Database changes made
        // while the fragment is paused therefore trigger no reload.
        registerContentObservers()
    }

    override fun onPause() {
        super.onPause()

        unregisterContentObservers()
    }

    /**
     * Any field of the channel may be null, in which case the extra is put with a null value.
     */
    private fun didTapPodcastChannel(selectedChannel: PodcastChannel?) {
        FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_PODCAST_SELECTED)
        val intent = Intent(activity, PodcastEpisodeListActivity::class.java)
        intent.putExtra(PodcastEpisodeListActivity.podcastChannelIdKey, selectedChannel?.id)
        intent.putExtra(PodcastEpisodeListActivity.podcastChannelTitleKey, selectedChannel?.name)
        intent.putExtra(PodcastEpisodeListActivity.podcastChannelImageKey, selectedChannel?.imageUrl)
        startActivity(intent)
    }

    /**
     * This getter builds a new listener object on every access; here it is read once, in
     * initViews.
     */
    private val podcastClickListener: PodcastListClickListener
        get() = object : PodcastListClickListener {
            override fun tappedPodcast(podcastChannel: PodcastChannel?) {
                didTapPodcastChannel(podcastChannel)
            }
        }

    /**
     * Content Observers
     */

    private fun registerContentObservers() {
        // A fresh observer is created on each resume. Passing true for notifyForDescendants makes
        // changes to URIs below CONTENT_URI report as well.
        contentObserver = GraphicAudioContentObserver(PodcastChannelColumns.CONTENT_URI, this)
        activity!!.contentResolver
            .registerContentObserver(contentObserver?.uri!!, true, contentObserver!!)
    }

    private fun unregisterContentObservers() {
        // The field keeps the unregistered observer after this call; the next
        // registerContentObservers replaces it.
        contentObserver?.let {
            activity!!.contentResolver.unregisterContentObserver(it)
        }
    }

    override fun databaseDataDidChange() {
        // The query runs on a new thread and its result is delivered on the main thread, where the
        // adapter may be touched. The Disposable passed to onSubscribe is not kept.
        PodcastDbHelper.getChannels(requireActivity()).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<PodcastChannel>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(channels: List<PodcastChannel>) {
                    // If getViewModelsFromPodcastList returns null, the adapter keeps its current
                    // list.
                    val itemViewModels = viewModel!!.getViewModelsFromPodcastList(channels)
                    itemViewModels?.let { recyclerAdapter?.updateList(it) }
                    Timber.d("Got new channels!")
                }
                override fun onError(e: Throwable) {
                    Timber.e(e, "Could not read the podcast channels")
                }
            })
    }

    /**
     * Interface Functions
     */

    override fun getCustomTitleText(context: Context): String {
        // The drawer shows this string as the fragment's title.
        return context.getString(R.string.nav_drawer_podcasts)
    }

    /**
     * Click Listener
     */
    interface PodcastListClickListener {
        /**
         * The adapter calls this with the channel of the clicked cell, which may be null.
         */
        fun tappedPodcast(podcastChannel: PodcastChannel?)
    }
}
