/*
 * Runs a mini-player bar inside a fragment. onViewCreated builds a MediaClient with the callbacks
 * below and wires the cover art, title area, play/pause button and back button to click handlers.
 * onResume tells the client the container started, and onPause tells it the container stopped, so
 * both depend on onViewCreated having run first. The callbacks store the current media id, title,
 * series and artwork in the view model and switch the button between its play and pause looks.
 * Tapping the art or title opens PlayerActivity for the stored media id.
 */
package com.bralarix.graphicaudio.ui.common

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.ui.common.viewmodel.ViewModelFragment
import com.bralarix.graphicaudio.ui.player.PlayerActivity
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.MediaClient
import com.bralarix.graphicaudio.util.NetworkUtil
import com.bralarix.graphicaudio.viewmodel.MiniPlayerHolderViewModel

import timber.log.Timber

// A base fragment that hosts a mini-player
abstract class MiniPlayerHolderFragment<T : MiniPlayerHolderViewModel> : ViewModelFragment<T>() {

    /**
     * Set in onViewCreated. onResume, onPause and the click handlers use it with !!, so they rely
     * on that call having come first.
     */
    var mediaClient: MediaClient? = null
    /**
     * These two views may be missing from a layout, so every use goes through a null check or a
     * safe call.
     */
    private var playPauseButton: ImageView? = null
    private var playerCoverArt: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mediaClient = MediaClient(requireActivity(), mediaClientCallbacks)

        playPauseButton = view.findViewById(R.id.playerPlayPauseButton)
        playerCoverArt = view.findViewById(R.id.playerCoverArt)
        // Unlike the button and the art, these two views are used without a check, so every layout
        // that uses this fragment must contain them.
        val titleInfoLayout = view.findViewById<LinearLayout>(R.id.titleInfoLayout)
        val backButton = view.findViewById<ImageView>(R.id.playerBackButton)

        if (playerCoverArt != null) {
            playerCoverArt!!.setOnClickListener { titleInfoClicked() }
        }
        titleInfoLayout.setOnClickListener { titleInfoClicked() }

        if (playPauseButton != null) {
            playPauseButton!!.setOnClickListener { playPauseButtonClicked() }
        }
        backButton.setOnClickListener { backButtonClicked() }
    }

    override fun onResume() {
        super.onResume()
        mediaClient!!.onContainerStarted()
    }

    override fun onPause() {
        super.onPause()
        mediaClient!!.onContainerStopped()
    }

    // Callbacks used by MediaClient
    private val mediaClientCallbacks: MediaClient.Callbacks
        get() = object : MediaClient.Callbacks() {
            // The id is stored even when it is null. Only a non-null id leads on: it asks for
            // metadata, which arrives later through gotTitleInfo, and sets the button from whether
            // that id is playing.
            override fun mediaServiceInitialized() {
                val currentlyPlayingMediaId = if (mediaClient != null) mediaClient!!.getCurrentlyPlayingMediaId() else null
                viewModel?.playerMediaId = currentlyPlayingMediaId
                if (currentlyPlayingMediaId != null) {
                    mediaClient!!.requestMetaData()

                    if (mediaClient!!.isPlayingMediaId(viewModel?.playerMediaId)) {
                        setIsPlaying()
                    } else {
                        setIsNotPlaying()
                    }
                }
            }

            override fun gotTitleInfo(mediaId: String?, title: String?, description: String?, artwork: Bitmap?) {
                // Callbacks can arrive after the fragment is detached, when its views and
                // resources should not be touched.
                if (isAdded) {
                    Timber.d("footer: got title info!")

                    viewModel?.playerTitle = title
                    viewModel?.playerSeries = description
                    viewModel?.playerCoverArt = artwork

                    playerCoverArt?.setImageBitmap(viewModel?.playerCoverArt)
                }
            }

            override fun trackStartedPlaying() {
                setIsPlaying()
            }

            override fun trackDidPause() {
                setIsNotPlaying()
            }

            override fun trackDidStop() {
                setIsNotPlaying()
            }

            // Buffering counts as playing, so the button offers pause.
            override fun trackIsBuffering() {
                setIsPlaying()
            }
        }

    protected fun titleInfoClicked() {
        Timber.d("clicked cover art!")
        showPlayerForMediaId(viewModel?.playerMediaId, false)
    }

    protected fun playPauseButtonClicked() {
        Timber.d("clicked play/pause button!")

        // Toggle Player State (pause/play)
        if (mediaClient!!.isPlayingMediaId(viewModel?.playerMediaId)) {
            mediaClient!!.pause()
        } else {
            // When offline, only downloaded media may play. For example, a streamed track with no
            // connection shows the error dialog and returns before play is called.
            if (!NetworkUtil.isNetworkConnected(requireActivity())) {
                val playableMedia = AudioTrackProvider.getMediaFromMediaId(requireActivity(), viewModel!!.playerMediaId)
                if (!playableMedia?.isDownloaded!!) {
                    DialogUtil.showDialog(requireActivity(), R.string.playback_error_title, R.string.network_error_not_connected)
                    return
                }
            }

            // The button switches before play() so the tap shows at once. trackStartedPlaying sets
            // the same state again later.
            setIsPlaying()
            mediaClient!!.play()
        }
    }

    protected fun backButtonClicked() {
        mediaClient!!.seekBack()
    }

    private fun setIsPlaying() {
        if (isAdded) {
            // While playing, the button shows pause because that is its next action.
            playPauseButton?.setImageResource(R.drawable.ic_bar_pause)
            playPauseButton?.contentDescription = resources.getString(R.string.pause_content_description)
        }
    }

    private fun setIsNotPlaying() {
        if (isAdded) {
            playPauseButton?.setImageResource(R.drawable.ic_bar_play)
            playPauseButton?.contentDescription = resources.getString(R.string.play_content_description)
        }
    }

    protected fun showPlayerForMediaId(mediaId: String?, autoPlay: Boolean) {
        // A null id, meaning no track is known yet, does nothing. titleInfoClicked passes autoPlay
        // false.
        if (mediaId != null) {
            val intent = Intent(activity, PlayerActivity::class.java)
            intent.putExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID, mediaId)
            intent.putExtra(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, autoPlay)
            startActivity(intent)
        }
    }
}
