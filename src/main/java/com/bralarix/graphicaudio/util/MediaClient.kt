/*
 * Connects an activity to MediaService through a MediaBrowserCompat and, once connected, builds a
 * MediaControllerCompat from the session token, sets it on the activity and turns its state and
 * metadata changes into calls on a Callbacks object. Commands such as play, pause, seek and the
 * custom actions go out through the controller's transport controls. The order of calls is:
 * construct with callbacks, call onContainerStarted to connect, wait for mediaServiceInitialized,
 * and then send commands. Those methods dereference mediaController with !!, so they need a
 * finished connection. onContainerStopped unregisters the controller callback and disconnects; the
 * controller, the callback, playbackState and the sleep-timer handler are the state the methods
 * share.
 */
package com.bralarix.graphicaudio.util

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.audio.MediaService
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import timber.log.Timber

class MediaClient(private val containerActivity: Activity, private val callbacks: Callbacks?){

    /**
     * Only built when callbacks are given; otherwise it stays null and connecting or disconnecting
     * does nothing.
     */
    var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Assigned in onConnected; null before the connection succeeds or when the browser returned no
     * session token.
     */
    var mediaController: MediaControllerCompat? = null
    /**
     * The same instance is kept so onContainerStopped can unregister it and
     * checkAndInitPlaybackState can replay a state through it.
     */
    private var controllerCallback: MediaControllerCompat.Callback? = null
    /**
     * Non-null only while a sleep timer is pending.
     */
    private var handler: Handler? = null

    /**
     * Every method is an empty default, so a caller overrides only the events it needs.
     */
    open class Callbacks {
        open fun mediaServiceInitialized() {}
        open fun gotTitleInfo(mediaId: String?, title: String?, desription: String?, bitmap: Bitmap?) {}
        open fun trackDidStop() {}
        open fun trackDidPause() {}
        open fun trackIsBuffering() {}
        open fun trackStartedPlaying() {}
        open fun gotNewTrackPosition(position: Long) {}
        open fun gotNewTrackDuration(duration:Long) {}
        open fun gotError(position: Long) {}
        open fun sleepTimerDidEnd() {}
    }

    /**
     * Set at most once per MediaClient by checkAndInitPlaybackState, and nothing here resets it.
     */
    var playbackState: Int? = null

    init  {
        if (callbacks != null) {
            setupMediaBrowser()
        }
    }

    fun onContainerStarted() {

        // Disconnecting an already connected browser first means connect always starts from a
        // disconnected browser.
        if(mediaBrowser != null) {
            if(mediaBrowser?.isConnected == true) {
                mediaBrowser?.disconnect()
            }
        }

        mediaBrowser?.connect()
    }

    fun onContainerStopped() {
        // This unregisters from the controller stored on the activity, which onConnected set to
        // mediaController.
        if(MediaControllerCompat.getMediaController(containerActivity) != null && controllerCallback != null) {
            MediaControllerCompat.getMediaController(containerActivity).unregisterCallback(controllerCallback!!)
        }

        mediaBrowser?.disconnect()
    }

    private fun setupMediaBrowser() {
        try {
            // The null check keeps a single browser for this client; an exception while building
            // it is logged and leaves it null.
            if(mediaBrowser == null)
                mediaBrowser = MediaBrowserCompat(
                        containerActivity,
                        ComponentName(containerActivity, MediaService::class.java),
                        getMediaCallbacks(),
                        null
                )
        }catch (e: NullPointerException) {
            Timber.d("Got remote exception!")
            return;
        }catch (e: Exception) {
            Timber.d("Got remote exception!")
            return;
        }

    }

    private fun getMediaCallbacks(): MediaBrowserCompat.ConnectionCallback {
        return object: MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                Timber.d( "connection to media service succeeded!")

                // With a null token the controller is null, and initMediaController then registers
                // nothing.
                val token: MediaSessionCompat.Token? = mediaBrowser?.sessionToken
                try {
                    mediaController = if(token!=null) MediaControllerCompat(containerActivity, token) else null
                    MediaControllerCompat.setMediaController(containerActivity, mediaController)
                    // The controller callback is registered before mediaServiceInitialized, so
                    // events that follow the caller's first commands are reported.
                    initMediaController()

                    // An exception anywhere in this block is logged and mediaServiceInitialized is
                    // then not called.
                    callbacks!!.mediaServiceInitialized()
                } catch (e: NullPointerException){
                    Timber.d("Got remote exception!")
                    return;
                } catch (e: Exception){
                    Timber.d("Got remote exception!")
                    return;
                }

            }

            /**
             * This only logs; mediaController keeps its last value.
             */
            override fun onConnectionSuspended() {
                Timber.d( "connection to media service suspended!")
            }

            override fun onConnectionFailed() {
                Timber.d( "connection to media service failed!")
            }

        }
    }

    private fun initMediaController() {
        try {
            if (mediaController != null) {
                val initialMetaData: MediaMetadataCompat? = mediaController?.metadata
                val initialState: PlaybackStateCompat? = mediaController?.playbackState

                // Only paused, stopped, playing, buffering and error states produce a callback;
                // other states are ignored.
                controllerCallback = object: MediaControllerCompat.Callback(){
                    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                        Timber.d("QQQ playback state changed: " + state)
                        super.onPlaybackStateChanged(state)
                        if(state.state ==  PlaybackStateCompat.STATE_PAUSED) {
                            callbacks!!.trackDidPause()
                        }else if(state.state ==  PlaybackStateCompat.STATE_STOPPED) {
                            callbacks!!.trackDidStop()
                        }else if(state.state ==  PlaybackStateCompat.STATE_PLAYING) {
                            callbacks!!.trackStartedPlaying()
                        }else if(state.state ==  PlaybackStateCompat.STATE_BUFFERING) {
                            callbacks!!.trackIsBuffering()
                        }else if(state.state ==  PlaybackStateCompat.STATE_ERROR) {

                            // Only this player error passes on the position; any other error reports -1
                            if(state.errorMessage == "MediaPlayer error 100 (0)") {
                                callbacks!!.gotError(state.position)
                            } else {
                                callbacks!!.gotError(-1)
                            }
                        }
                    }
                    // Null metadata is ignored. The state replay runs first, so the first metadata
                    // after connecting also reports the state already in place.
                    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                        super.onMetadataChanged(metadata)
                        if(metadata != null) {
                            checkAndInitPlaybackState()
                            try {
                                // A RuntimeException while reading the duration is printed, and
                                // the position and title calls still run.
                                callbacks!!.gotNewTrackDuration(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                            }catch (ex: RuntimeException) {
                                ex.printStackTrace();
                            }
                            // The position is forwarded only when the service put it under the
                            // app's own key.
                            if(metadata.containsKey(AppConstants.METADATA_TRACK_POSITON)) {
                                callbacks!!.gotNewTrackPosition(metadata.getLong(AppConstants.METADATA_TRACK_POSITON))
                            }
                            // The album field is passed as the description argument.
                            callbacks!!.gotTitleInfo(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                                    metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                                    metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                                    metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON) )

                        }
                    }

                    override fun onExtrasChanged(extras: Bundle) {
                        super.onExtrasChanged(extras)
                    }

                    override fun onAudioInfoChanged(info: MediaControllerCompat.PlaybackInfo) {
                        super.onAudioInfoChanged(info)
                    }

                }
                // The callback is registered only after it is fully built, and the same object
                // stays in controllerCallback.
                mediaController!!.registerCallback(controllerCallback!!)


            }
        } catch (e: NullPointerException){
            Timber.d("Got remote exception!")
            return;
        } catch (e: Exception){
            Timber.d("Got remote exception!")
            return;
        }

    }

    /**
     * JvmOverloads gives Java callers a no-argument play(). With media, playback starts from the
     * id AudioTrackProvider gives; without it, the current item resumes. Nothing is sent while
     * buffering.
     */
    @JvmOverloads
    fun play(playableMedia: PlayableMedia? = null ) {
        if (!isBuffering()) {
            val transportControls = mediaController!!.transportControls
            if (playableMedia != null) {
                transportControls.playFromMediaId(AudioTrackProvider.getMediaId(playableMedia)!!, null)
            } else {
                transportControls.play()
            }
        }
    }


    /**
     * Unlike play and pause, stop is sent even while buffering.
     */
    fun stop() {
        getTransportControls().stop()
    }

    fun pause() {

        if (!isBuffering()) {
            getTransportControls().pause()
        }
    }

    /**
     * Sleep timer: after duration milliseconds (for example 1_800_000 for 30 minutes), pauses, even
     * while buffering, and then reports sleepTimerDidEnd. Handler() binds to the calling thread's looper, so this must
     * be called from a thread that has one.
     */
    fun pause(duration: Long) {
        // A timer set again replaces the one still running.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()
        handler!!.postDelayed({
            getTransportControls().pause()
            // Clearing the field marks that no timer is pending any more.
            handler = null
            callbacks!!.sleepTimerDidEnd()
        }, duration)
    }

    fun seekTo(timestamp: Long) {
        getTransportControls().seekTo(timestamp)
    }

    /**
     * This and the next custom actions send no extras; the service decides what each one does.
     */
    fun seekBack() {
        getTransportControls().sendCustomAction(AppConstants.MEDIA_CUSTOM_ACTION_SEEK_BACK, null)
    }

    fun seekForward() {
        getTransportControls().sendCustomAction(AppConstants.MEDIA_CUSTOM_ACTION_SEEK_FORWARD, null)
    }

    fun requestMetaData() {
        getTransportControls().sendCustomAction(AppConstants.MEDIA_CUSTOM_ACTION_REQUEST_METADATA, null)
    }

    fun changePlaybackSpeed() {
        getTransportControls().sendCustomAction(AppConstants.MEDIA_CUSTOM_ACTION_CHANGE_PLAYBACK_SPEED, null)
    }

    /**
     * A null id sends nothing; otherwise the id travels in the extras under METADATA_KEY_MEDIA_ID.
     */
    fun setProductWithoutPlaying(mediaId: String?) {
        if(mediaId != null) {
            val extras = Bundle()
            extras.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            getTransportControls().sendCustomAction(AppConstants.MEDIA_CUSTOM_ACTION_SET_PRODUCT, extras)
        }
    }

    /**
     * Returns true only if the id matches the current metadata id and the state is playing; the
     * same id while paused gives false.
     */
    fun isPlayingMediaId(mediaId: String?): Boolean{
        if(mediaId != null) {
            val currentlyPlayingId = getCurrentlyPlayingMediaId()
            return ( currentlyPlayingId != null && currentlyPlayingId == mediaId && mediaController!!.playbackState.state ==  PlaybackStateCompat.STATE_PLAYING)
        }
        return false
    }

    /**
     * Returns null without a controller or metadata, and also when reading the id throws a
     * RuntimeException, which is printed.
     */
    fun getCurrentlyPlayingMediaId(): String? {
        if(mediaController != null && mediaController?.metadata != null) {
            try {
                return mediaController!!.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            }catch (ex:RuntimeException) {
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Returns false when there is no controller yet.
     */
    fun isBuffering(): Boolean {
        return mediaController != null && mediaController!!.playbackState.state == PlaybackStateCompat.STATE_BUFFERING
    }

    private fun getTransportControls(): MediaControllerCompat.TransportControls {
        return mediaController!!.transportControls
    }

    /**
     * Replays the controller's current state through controllerCallback once, so Callbacks learn a
     * state that existed before connecting. If that state is stopped or none, playbackState stays
     * null and the check runs again on the next metadata change.
     */
    private fun checkAndInitPlaybackState() {
        if(playbackState == null ){
            val state = mediaController!!.playbackState.state
            if(state == PlaybackStateCompat.STATE_PAUSED || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING ) {
                playbackState = state
                controllerCallback!!.onPlaybackStateChanged(mediaController!!.playbackState)
            }
        }
    }

}
