/*
 * Shows a podcast channel's episodes in a single-column list and opens the detail screen for a
 * tapped episode. onCreateView binds the layout to a new view model, sets up the RecyclerView and
 * loads the episodes at once. Later reloads come from a content observer that is registered in
 * onResume and unregistered in onPause. Each load reads the channel's episodes from the database
 * off the main thread, turns them into item view models and hands them to the adapter, which diffs
 * them against the rows it shows. podcastId must be set before the view is created, because the
 * first load runs during onCreateView.
 */
package com.bralarix.graphicaudio.ui.podcasts.episodelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.PodcastEpisodeListLayoutBinding
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.ui.common.MiniPlayerHolderFragment
import com.bralarix.graphicaudio.ui.podcasts.detail.PodcastDetailActivity
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.viewmodel.PodcastEpisodeListViewModel
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PodcastEpisodeListFragment : MiniPlayerHolderFragment<PodcastEpisodeListViewModel>(), GraphicAudioContentObserver.DatabaseChangeObserver {

    /**
     * Set by the hosting activity from its intent extras. podcastTitle and podcastImageUrl are
     * passed on to the detail screen, and podcastTitle also goes to the analytics event.
     */
    var podcastId: Long = 0
    var podcastTitle: String? = null
    var podcastImageUrl: String? = null


    var recyclerView: RecyclerView? = null
    private var recyclerAdapter: PodcastEpisodeRecyclerAdapter? = null

    private var contentObserver: GraphicAudioContentObserver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<PodcastEpisodeListLayoutBinding>(inflater,
                R.layout.podcast_episode_list_layout, container, false)
        val rootView = binding.root
        // The view model must exist before initViews runs, because the first load converts
        // episodes through it.
        viewModel = createViewModel()
        binding.viewModel = viewModel
        initViews(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createViewModel(): PodcastEpisodeListViewModel {
        return PodcastEpisodeListViewModel()
    }

    private fun initViews(rootView: View) {
        val recyclerClickListener = podcastEpisodeClickListener

        recyclerView = rootView.findViewById(R.id.podcastEpisodeRecyclerView)
        recyclerAdapter = PodcastEpisodeRecyclerAdapter(
                recyclerClickListener
        )
        // A grid with a span count of 1 lays the items out as a single vertical column.
        val recyclerLayoutManager = GridLayoutManager(activity, 1)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = recyclerLayoutManager
        }
        if (recyclerView != null) {
            recyclerView!!.adapter = recyclerAdapter
        }

        // Starts the first load. The observer is not registered until onResume, so this call fills
        // in the initial contents.
        refreshEpisodeList()
    }


    override fun onResume() {
        super.onResume()
        registerContentObservers()
    }

    override fun onPause() {
        super.onPause()
        unregisterContentObservers()
    }

    /**
     * Runs the query on a new thread and observes on the main thread, so onSuccess updates the
     * adapter on the main thread.
     */
    fun refreshEpisodeList() {
        PodcastDbHelper.getEpisodesForChannel(requireActivity(), podcastId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<PodcastEpisode>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(episodeList: List<PodcastEpisode>) {
                        // The item view models are rebuilt from the whole episode list on every
                        // load, and the adapter's diff decides which rows actually change.
                        val itemViewModels = viewModel!!.getViewModelsFromPodcastEpisodeList(episodeList)
                        recyclerAdapter!!.updateList(itemViewModels)
                        Timber.d("Got episodes!")
                    }

                    override fun onError(e: Throwable) {
                        Timber.d("Got new episodes!")
                    }
                })
    }

    /**
     * Called through GraphicAudioContentObserver when data under the observed URI changes, and
     * reloads the whole list.
     */
    override fun databaseDataDidChange() {
        refreshEpisodeList()
    }

    private fun registerContentObservers() {
        // Observes ProductColumns.CONTENT_URI with notifyForDescendants set to true, so a change
        // to any child URI also triggers a reload. A new observer is created on each resume, to
        // pair with the unregister in onPause.
        contentObserver = GraphicAudioContentObserver(ProductColumns.CONTENT_URI, this)
        requireActivity().contentResolver.registerContentObserver(contentObserver?.uri!!, true,
                contentObserver!!)
    }

    private fun unregisterContentObservers() {
        if (contentObserver != null) {
            requireActivity().contentResolver.unregisterContentObserver(contentObserver!!)

        }
    }

    /**
     * Logs the selection with the channel title, then opens the detail screen. The intent carries
     * the channel title, the image URL and the tapped episode's id.
     */
    private fun didTapPodcastEpisode(episode: PodcastEpisode?) {

        FirebaseUtil.logEvent(context, AppConstants.ANALYTICS_ACTION_PODCAST_SELECTED, AppConstants.ANALYTICS_PARAM_PODCAST, podcastTitle)

        val intent = Intent(activity, PodcastDetailActivity::class.java)
        intent.putExtra(PodcastEpisodeListActivity.podcastChannelTitleKey, podcastTitle)
        intent.putExtra(PodcastEpisodeListActivity.podcastChannelImageKey, podcastImageUrl)
        intent.putExtra(PodcastDetailActivity.podcastEpisodeIdKey, episode?.id)
        startActivity(intent)
    }

    /**
     * Builds a new listener object each time it is read. initViews reads it once and hands it to
     * the adapter.
     */
    private val podcastEpisodeClickListener: PodcastEpisodeListClickListener
        get() = object : PodcastEpisodeListClickListener {
            override fun tappedPodcastEpisode(episode: PodcastEpisode?) {
                didTapPodcastEpisode(episode)
            }

        }

    /**
     * Implemented inside this fragment and called by the adapter when a row is tapped.
     */
    interface PodcastEpisodeListClickListener {
        fun tappedPodcastEpisode(episode: PodcastEpisode?)
    }

    companion object {

        /**
         * Returns a fragment with default fields; the caller sets podcastId and the channel
         * details afterwards.
         */
        fun newInstance(): PodcastEpisodeListFragment {
            return PodcastEpisodeListFragment()
        }
    }
}
