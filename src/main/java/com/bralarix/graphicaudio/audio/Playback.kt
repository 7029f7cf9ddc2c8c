package com.bralarix.graphicaudio.audio

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bralarix.graphicaudio.util.PrefUtil
import timber.log.Timber

/**
 * Wraps the one MediaPlayer of MediaService. A downloaded media plays from its file, anything else
 * from its streaming URL. Every state change is reported through the Callback.
 */
class Playback(context: Context) : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    interface Callback {
        fun onCompletion()
        fun onPlaybackStatusChanged(state: Int)
        fun onMediaPlayerPrepared()
        fun onError(error: String?)
    }

    private val context: Context = context.applicationContext
    private var callback: Callback? = null
    private var mCurrentMediaId: String? = null
    private var isPrepared = false

    var mediaPlayer: MediaPlayer? = null
        private set

    /**
     * One of the PlaybackStateCompat.STATE_* values.
     */
    var state: Int = PlaybackStateCompat.STATE_NONE
        private set

    /**
     * The last known position in ms of the current media. It outlives the player, so a stop can
     * still be logged after the player is released.
     */
    var playbackTime: Int = 0
        private set

    /**
     * True once the player is prepared; only then has it a position.
     */
    val isConnected: Boolean
        get() = mediaPlayer != null && isPrepared

    val isPlaying: Boolean
        get() = isConnected && mediaPlayer!!.isPlaying

    /**
     * The player's position in ms, or the last known one when the player failed or is gone.
     */
    val currentStreamPosition: Int
        get() {
            if (isConnected && state != PlaybackStateCompat.STATE_ERROR) {
                playbackTime = mediaPlayer!!.currentPosition
            }
            return playbackTime
        }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun getmCurrentMediaId(): String? {
        return mCurrentMediaId
    }

    /**
     * The media already loaded resumes; any other media is loaded and prepared, and starts once
     * prepared. The media is read again here, so URLs refreshed by updateFileInfo are used.
     */
    fun play(context: Context, queueItem: MediaSessionCompat.QueueItem?) {
        val mediaId = queueItem?.description?.mediaId ?: return

        if (mediaPlayer != null && mediaId == mCurrentMediaId) {
            if (isPrepared) {
                start()
            } else {
                setState(PlaybackStateCompat.STATE_BUFFERING)
            }
            return
        }

        val playableMedia = AudioTrackProvider.getMediaFromMediaId(context, mediaId) ?: return
        val source = if (playableMedia.isDownloaded && playableMedia.fileLocation != null) {
            playableMedia.fileLocation
        } else {
            playableMedia.streamingUrl
        }

        releasePlayer()
        mCurrentMediaId = mediaId
        playbackTime = 0

        val player = MediaPlayer()
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnErrorListener(this)
        mediaPlayer = player
        try {
            player.setDataSource(source)
            setState(PlaybackStateCompat.STATE_BUFFERING)
            player.prepareAsync()
        } catch (e: Exception) {
            Timber.d("Could not load $source: $e")
            fail(e.toString())
        }
    }

    fun pause() {
        if (isConnected && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
        playbackTime = currentStreamPosition
        // Also while preparing, so the player does not start once prepared.
        setState(PlaybackStateCompat.STATE_PAUSED)
    }

    fun stop() {
        playbackTime = currentStreamPosition
        releasePlayer()
        mCurrentMediaId = null
        setState(PlaybackStateCompat.STATE_STOPPED)
    }

    /**
     * Ignored until the player is prepared; MediaService seeks to the bookmark once it is.
     */
    fun seekTo(positionMs: Int) {
        if (isConnected) {
            mediaPlayer!!.seekTo(positionMs)
            playbackTime = positionMs
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        isPrepared = true
        callback?.onMediaPlayerPrepared()
        // A pause or stop while preparing leaves the player where it is.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            start()
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        callback?.onCompletion()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        fail("MediaPlayer error $what ($extra)")
        return true
    }

    /**
     * A failed player cannot be reused. The next play request loads the media again.
     */
    private fun fail(error: String) {
        state = PlaybackStateCompat.STATE_ERROR
        callback?.onError(error)
        releasePlayer()
        mCurrentMediaId = null
    }

    /**
     * Applies the speed saved for this title, then starts.
     */
    private fun start() {
        val player = mediaPlayer ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.playbackParams =
                    PlaybackParams().setSpeed(PrefUtil.getBookPlaybackSpeed(context, mCurrentMediaId))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        player.start()
        setState(PlaybackStateCompat.STATE_PLAYING)
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
    }

    private fun setState(newState: Int) {
        state = newState
        callback?.onPlaybackStatusChanged(state)
    }
}
