/*
 * Shows one podcast episode loaded from the local database by podcastId, and lets the user play it
 * or download, remove or cancel it from the options menu. The lookup runs on a new thread and
 * delivers on the main thread, where it sets the view model's episode and invalidates the menu.
 * The menu is then rebuilt from the view model's download flags. While the fragment is resumed, a
 * content observer on the product URI re-runs the lookup on each change. The Fetch downloader
 * lives from onViewCreated to onDestroyView, and podcastId must be set before the view is created.
 */
package com.bralarix.graphicaudio.ui.podcasts.detail

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.databinding.DataBindingUtil
import androidx.percentlayout.widget.PercentRelativeLayout

import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.databinding.PodcastDetailFragmentLayoutBinding
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.ui.common.MiniPlayerHolderFragment
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.DownloadUtil
import com.bralarix.graphicaudio.util.NetworkUtil
import com.bralarix.graphicaudio.viewmodel.PodcastDetailViewModel
import com.tonyodev.fetch2.Fetch

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PodcastDetailFragment: MiniPlayerHolderFragment<PodcastDetailViewModel>(), GraphicAudioContentObserver.DatabaseChangeObserver {
    private var contentObserver: GraphicAudioContentObserver? = null
    private var fetchInstance: Fetch? = null
    /**
     * Holds the episode lookup and URL resolution subscriptions so onDestroyView can drop them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by the host activity right after newInstance; 0 when the launching intent carried no id.
     */
    var podcastId: Long = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: PodcastDetailFragmentLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.podcast_detail_fragment_layout, container, false)
        val root: View = binding.root

        // Assigned before binding so the layout's expressions read this model, and before any menu
        // code dereferences it with !!.
        viewModel = createViewModel()
        binding.viewModel = viewModel
        setHasOptionsMenu(true)
        setupButtons(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The downloader must exist before menu actions hand fetchInstance to DownloadUtil.
        setupDownloadHandler()
        refreshEpisodeData()
    }

    override fun getFragmentTag(args: Any): String {
        // For example, args 42 gives the fully qualified class name followed by "_42".
        return "${javaClass.name}_$args"
    }

    fun setupButtons(root: View) {
        root.findViewById<ImageButton>(R.id.podcast_play_button).setOnClickListener {
            onPlayButtonTap()
        }

        root.findViewById<PercentRelativeLayout>(R.id.coverArtLayout).setOnClickListener {
            clickedCoverArt()
        }
    }

    fun refreshEpisodeData() {
        PodcastDbHelper.getEpisodeWithId(context, podcastId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SingleObserver<PodcastEpisode> {
                override fun onSuccess(episode: PodcastEpisode) {
                    // Falls back to creating a view model if none exists when the lookup returns.
                    if (viewModel != null) {
                        viewModel!!.episode = episode
                    } else {
                        viewModel = createViewModel()
                        viewModel?.episode = episode
                    }
                    Timber.d("Got episodes!")
                    // Makes onCreateOptionsMenu run again so the menu matches the loaded episode's
                    // download state.
                    requireActivity().invalidateOptionsMenu()
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged, so the view model keeps whatever episode it held
                    // before.
                    Timber.d("Got new episodes!")
                }

            })
    }

    override fun createViewModel(): PodcastDetailViewModel {
        return PodcastDetailViewModel()
    }

    override fun onResume() {
        super.onResume()
        // A new observer object is created on each resume, so observing happens only between
        // onResume and onPause.
        registerContentObservers()
    }

    override fun onPause() {
        super.onPause()
        unregisterContentObservers()
    }

    override fun onDestroyView() {
        // Releases the downloader created in onViewCreated, and drops the lookups still running.
        // A new one is made if the view is recreated.
        fetchInstance?.close()
        disposables.clear()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears the menu first so exactly one menu is shown; downloaded wins over downloading, so
        // when both flags are true the remove menu appears.
        menu.clear()

        if (viewModel!!.isDownloaded) {
            inflater.inflate(R.menu.library_item_remove, menu)
        } else if (viewModel!!.isDownloading) {
            inflater.inflate(R.menu.cancel_menu, menu)
        } else {
            inflater.inflate(R.menu.podcast_download, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_podcast_download) {
            startDownload()
        } else if (item.itemId == R.id.action_remove || item.itemId == R.id.action_cancel) {
            DownloadUtil.cancelDownload(requireActivity(), fetchInstance, viewModel?.episode)
        }

        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    fun onPlayButtonTap() {
        if (viewModel != null && viewModel?.episode != null) {
            // A null media id from getMediaId throws at the !! here.
            val mediaId = AudioTrackProvider.getMediaId(viewModel!!.episode)!!
            showPlayerForMediaId(mediaId, true)
        }
    }

    fun clickedCoverArt() {
        // The cover art only reacts while a download is running, and then cancels it.
        if (viewModel!!.isDownloading) {
            DownloadUtil.cancelDownload(requireActivity(), fetchInstance, viewModel?.episode)
        }
    }

    private fun setupDownloadHandler() {
        fetchInstance = DownloadUtil.createFetchDownloaderInstance(requireActivity())
    }

    private fun startDownload() {
        // Redirects on the low-quality URL are resolved first, so the download starts from the
        // final URL, followed by an alert; a failure shows an error dialog instead.
        NetworkUtil.resolveRedirectedUrl(viewModel?.episode?.lowQualityUrl)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SingleObserver<String> {
                override fun onSuccess(finalUrl: String) {
                    DownloadUtil.doStartDownload(requireActivity(), fetchInstance, viewModel?.episode, finalUrl)
                    DialogUtil.showDownloadAlert(requireActivity())
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    DialogUtil.showDialog(requireActivity(), R.string.error_title, R.string.library_error_title_info)
                }

            })
    }

    private fun registerContentObservers() {
        contentObserver = GraphicAudioContentObserver(ProductColumns.CONTENT_URI, this)
        // Passing true also reports changes to URIs below ProductColumns.CONTENT_URI.
        requireActivity().contentResolver.registerContentObserver(contentObserver!!.uri, true, contentObserver!!)
    }

    private fun unregisterContentObservers() {
        // Does nothing if no observer was ever registered.
        contentObserver?.let {
            val contentResolver = requireActivity().contentResolver
            contentResolver.unregisterContentObserver(it)
        }
    }

    override fun databaseDataDidChange() {
        // Every change notification triggers a full reload of the episode from the database.
        refreshEpisodeData()
    }

    companion object {
        fun newInstance(): PodcastDetailFragment {
            return PodcastDetailFragment()
        }
    }
}
