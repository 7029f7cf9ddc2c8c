/*
 * Runs background audio playback as a media browser service around one MediaSessionCompat and one
 * Playback. MediaSessionCallback turns session controls into handle methods, and the Playback
 * callback reports completion, preparation, status and errors back to the service. Most paths
 * change the selection or the player and then call two methods: updatePlaybackState publishes the
 * state and shows, keeps or cancels the notification, and updateMetaDataForMedia publishes
 * position, duration and artwork. handleSetMedia must select media before a play request does
 * anything. Pauses and stops queue STOP_CMD on mDelayedStopHandler, which stops the service once
 * nothing plays, while onLoadChildren answers browse requests from library data.
 */
package com.bralarix.graphicaudio.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import com.bralarix.graphicaudio.ui.player.PlayerActivity
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.ImageUtil
import com.bralarix.graphicaudio.util.PrefUtil

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Media browser clients reach the session through sessionToken, set in onCreate. handlePlayRequest
 * can also start the service explicitly so it keeps running after clients unbind, and
 * serviceStarted tracks whether that has happened.
 */
class MediaService : MediaBrowserServiceCompat() {
    private var contentObserver: GraphicAudioContentObserver? = null
    /**
     * Created in onCreate and released in onDestroy. Many methods dereference it with !!, so it
     * has to be non-null between those two calls.
     */
    internal var mediaSession: MediaSessionCompat? = null
    /**
     * getmCurrentMediaId gives the media loaded in the player. After handleSetMedia this can
     * differ from currentMediaQueueItem until the next play.
     */
    private var playback: Playback? = null
    /**
     * The last notification built by postNotification in onCreate or updatePlaybackState, and the
     * one handed to startForeground.
     */
    var notification: Notification? = null
    /**
     * The selected media. Only handleSetMedia sets it, and updatePlaybackState reports its queueId
     * as the active queue item. It is null until something is selected, and the play, seek and
     * metadata paths return or do nothing while it is null.
     */
    var currentMediaQueueItem: MediaSessionCompat.QueueItem? = null

    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Registered while the state is playing and unregistered in every other state, by
     * updatePlaybackState.
     */
    private var audioBecomingNoisyReceiver: AudioBecomingNoisyReceiver? = null

    /**
     * Set once handlePlayRequest has started the service explicitly. The delayed stop handler
     * clears it after stopSelf, so the next play starts the service again.
     */
    private var serviceStarted = false


    /**
     * Objects are created in the order later calls depend on. The session exists before the
     * Playback callback can reach updatePlaybackState. notificationManager and
     * audioBecomingNoisyReceiver are assigned before the final updatePlaybackState, which
     * dereferences both.
     */
    override fun onCreate() {
        super.onCreate()
        val appContext = applicationContext

        // Copies a stored token, if there is one, into LoginSingleton. With none stored, the
        // singleton is left as it is.
        val token = PrefUtil.getToken(appContext)
        if (token != null) {
            LoginSingleton.setToken(token)
        }

        this.mediaSession = MediaSessionCompat(appContext, MEDIA_SESSION_LOG_TAG)
        // These flags make the session receive media buttons, transport controls and queue
        // commands through MediaSessionCallback.
        this.mediaSession?.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or
                    MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
        )

        /*
        In order for [MediaBrowserCompat.ConnectionCallback.onConnected] to be called,
        a [MediaSessionCompat.Callback] mMediaSessionCallback must be assigned to the session.
        */
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(playbackActions)
        // Publishes the allowed actions before anything plays. The builder's default state stands
        // until updatePlaybackState runs at the end of onCreate.
        mediaSession?.setPlaybackState(stateBuilder.build())

        mediaSession?.setCallback(MediaSessionCallback())

        // Giving the token to MediaBrowserServiceCompat is what lets connected browsers build
        // controllers for this session.
        sessionToken = mediaSession?.sessionToken

        playback = Playback(this)
        playback?.setCallback(object : Playback.Callback {
            override fun onCompletion() {
                handlePlayerReachedEndOfTrack()
            }

            // The state argument is ignored, because updatePlaybackState reads the current state
            // from playback itself.
            override fun onPlaybackStatusChanged(state: Int) {
                updatePlaybackState(null)
            }

            override fun onMediaPlayerPrepared() {
                handleMediaPlayerPrepared()
            }

            override fun onError(error: String?) {

                // Only for this exact message text is the loaded media's bookmark saved at the
                // player's stream position before the error is published. Any other error only
                // publishes the error state.
                if (error == "MediaPlayer error 100 (0)") {
                    val playableMedia =
                        AudioTrackProvider.getMediaFromMediaId(applicationContext,
                            playback!!.getmCurrentMediaId())
                    playableMedia!!.updateBookmarkInBackground(
                        applicationContext,
                        playback?.currentStreamPosition!!,
                        true
                    )
                }

                updatePlaybackState(error)
            }


        })


        //we use PlayerActivity to show what's playing
        val intent = Intent(appContext, PlayerActivity::class.java)
        // CLEAR_TOP reuses an existing player screen on the back stack instead of stacking a new
        // one above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // This first session activity carries no media id. handleSetMedia replaces it with one
        // that does, under the same REQUEST_CODE.
        val pi = PendingIntent.getActivity(
            appContext,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        mediaSession?.isActive = true
        mediaSession?.setSessionActivity(pi)

        notificationManager = NotificationManagerCompat.from(this)
        audioBecomingNoisyReceiver = AudioBecomingNoisyReceiver(this)
        // The notification is posted as soon as the service exists. The following
        // updatePlaybackState cancels it again unless the player's state is playing or paused.
        notification = postNotification()
        updatePlaybackState(null)
    }

    /**
     * Passes any media button in the start intent to the session. On API 26 and later it then
     * creates a low-importance channel and calls startForeground with a simple title notification
     * under id 1, because a service started with startForegroundService must do so soon after.
     * Every exception here is logged and swallowed, so super.onStartCommand is still reached.
     */
    override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
        try {
            MediaButtonReceiver.handleIntent(mediaSession, startIntent)
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // The channel id is fixed. Creating a channel that already exists does not
                    // make a second one, so repeated starts reuse it.
                    val CHANNEL_ID = "100"
                    val channel = NotificationChannel(
                        CHANNEL_ID,
                        "Audio playback",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    val manager =
                        getSystemService(NotificationManager::class.java)
                    manager!!.createNotificationChannel(channel)
                    val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(getString(R.string.foreground_service_notification_title))
                        .setSmallIcon(R.drawable.graphicaudio_notification_icon)
                        .build()
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From API 29 the foreground service type has to be given, and media
                            // playback is the type passed here.
                            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                        } else {
                            startForeground(1, notification)
                        }
                    } catch (e: Exception) {
                        Timber.w(
                            "Unable to start foreground service in background."
                        )
                    }
                }
            }
        } catch (expNull: NullPointerException) {
            Timber.d("Got remote exception!")
        } catch (exp: Exception) {
            Timber.d("Got remote exception!")
        }

        // The restart mode returned to the system is the base class's.
        return super.onStartCommand(startIntent, flags, startId)
    }

    /**
     * This is the code that causes the service to stop if you swipe it away
     * from the recents menu. Otherwise, it would keep playing.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // If a player exists, this saves its bookmark and queues STOP_CMD at once, so the handler
        // stops the service after the player has stopped.
        handleStopRequest()
    }

    /**
     * Stops and bookmarks through handleStopRequest, then removes the STOP_CMD that call may just
     * have queued, so the handler does not run after the session is released.
     */
    override fun onDestroy() {
        Timber.d("media service onDestroy")
        handleStopRequest()
        mDelayedStopHandler.removeCallbacksAndMessages(null)
        mediaSession!!.release()
    }

    /**
     * Every client gets the same root id with no extras, whatever its package or uid.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        return BrowserRoot(AutoUtil.MEDIA_BROSWER_ROOT_ID, null)
    }

    /**
     * Answers browse requests by parent id. The root gets fixed options, and the recent node gets
     * at most RECENT_LIMIT products from a most-recent search. A series or author id lists that
     * one group's products, while the bare series or author node lists every group built from all
     * products. Asynchronous branches call result.detach() before returning and send later,
     * synchronous branches send at once, and unknown ids get null. Root and recent ids match
     * ignoring case, but the series and author prefixes match case-sensitively.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        if (parentId.equals(AutoUtil.MEDIA_BROSWER_ROOT_ID, ignoreCase = true)) {
            result.sendResult(AutoUtil.rootMediaOptions())
        } else if (parentId.equals(AutoUtil.MEDIA_BROSWER_ROOT_RECENT, ignoreCase = true)) {
            // Searches with an empty query and a filter set to every type and playback state,
            // sorted most recent first.
            val filterModel = FilterModel()
            filterModel.typeSelection = FilterModel.TypeSelection.All
            filterModel.sortSelection = FilterModel.SortSelection.Most_Recent
            filterModel.playbackSelection = FilterModel.PlaybackSelection.All
            // Detaching lets this method return before the database answers. The result must then
            // get exactly one sendResult from the observer.
            result.detach()

            LibraryDbHelper.getBooksFromSearch(
                applicationContext,
                "",
                filterModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Product>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(products: List<Product>) {
                        val mediaItems = AutoUtil.mediaItemsFromProductList(products)
                        if (mediaItems != null) {
                            // coerceAtMost keeps subList in range. With 4 items it sends
                            // subList(0, 4), and with 25 items it sends the first 10.
                            result.sendResult(mediaItems.subList(0, RECENT_LIMIT.coerceAtMost(mediaItems.size)))
                        } else {
                            // An empty library still answers, or the host would wait for ever.
                            result.sendResult(mutableListOf())
                        }
                    }
                    override fun onError(e: Throwable) {
                        Timber.d("series exception: $e")
                        // A null result reports a failed load to the browsing client.
                        result.sendResult(null)
                    }
                    override fun onComplete() {}
                })


        } else if (parentId.startsWith(AutoUtil.MEDIA_BROSWER_ROOT_SERIES)) {

            // An id naming one series is answered synchronously, with products read on the calling
            // thread and no detach.
            if (AutoUtil.isSeriesNode(parentId)) {
                val products = LibraryDbHelper.getProductBySeriesName(applicationContext,
                    AutoUtil.getSeriesFromNodeId(parentId))
                result.sendResult(AutoUtil.mediaItemsFromProductList(products))
            } else {
                // The bare series node needs every product, so it is loaded off the main thread
                // and sent from the main thread.
                result.detach()

                LibraryDbHelper
                    .getAllProducts(applicationContext)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<List<Product>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(products: List<Product>) {
                            result.sendResult(AutoUtil.getSeriesMediaItems(products))
                        }
                        override fun onError(e: Throwable) {
                            Timber.d("series exception: $e")
                            result.sendResult(null)
                        }
                    })
            }

        } else if (parentId.startsWith(AutoUtil.MEDIA_BROSWER_ROOT_AUTHOR)) {

            // An id naming one author is answered synchronously, the same way as a single series.
            if (AutoUtil.isAuthorNode(parentId)) {
                val products = LibraryDbHelper.getProductByAuthorName(applicationContext,
                    AutoUtil.getAuthorFromNodeId(parentId))
                result.sendResult(AutoUtil.mediaItemsFromProductList(products))
            } else {
                // The bare author node groups all products, loaded off the main thread like the
                // series node.
                result.detach()

                LibraryDbHelper
                    .getAllProducts(applicationContext)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<List<Product>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(products: List<Product>) {
                            result.sendResult(AutoUtil.getAuthorsMediaItems(products))
                        }
                        override fun onError(e: Throwable) {
                            Timber.d("authors exception: $e")
                            result.sendResult(null)
                        }
                    })

            }
        } else {
            // Any other parent id is answered with null.
            result.sendResult(null)
        }
    }


    @Synchronized
    internal fun updatePlaybackState(error: String?) {
        Timber.d("updatePlaybackState, playback state=" + playback?.state)
        // The position stays PLAYBACK_POSITION_UNKNOWN unless the player reports that it is
        // connected.
        var position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
        if (playback != null && playback!!.isConnected) {
            position = playback?.currentStreamPosition!!.toLong()
        }

        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(playbackActions)

        var state = playback?.state

        // If there is an error message, send it to the playback state:
        if (error != null) {
            // Error states are really only supposed to be used for errors that cause playback to
            // stop unexpectedly and persist until the user takes action to fix it.
            stateBuilder.setErrorMessage(error)
            // Any non-null message overrides the player's own state, so controllers see
            // STATE_ERROR along with the text.
            state = PlaybackStateCompat.STATE_ERROR
        }
        // Speed is reported as 1f, and the timestamp is elapsedRealtime, which controllers use to
        // project the position forward while the state is playing.
        stateBuilder.setState(state!!, position, 1f, SystemClock.elapsedRealtime())

        // Set the activeQueueItemId if the current index is valid.
        currentMediaQueueItem?.let {
            // Only the selected item's queueId is reported, because the session has no real queue.
            stateBuilder.setActiveQueueItemId(it.queueId)
        }

        mediaSession!!.setPlaybackState(stateBuilder.build())

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            Timber.d("updatePlaybackState, playback PlaybackStateCompat.STATE_PLAYING state=" + playback?.state)

            try {
                notification = postNotification()

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The foreground notification uses NOTIFICATION_ID, the same id that
                        // postNotification and cancel use.
                        startForeground(NOTIFICATION_ID, notification!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                    } else {
                        startForeground(NOTIFICATION_ID, notification)
                    }
                } catch (e: Exception) {
                    Timber.w(
                        "Unable to start foreground service in background."
                    )
                }

                notificationManager!!.notify(NOTIFICATION_ID, notification!!)
                // register does nothing if the receiver is already registered, so repeated playing
                // updates keep a single registration.
                audioBecomingNoisyReceiver!!.register()

            } catch (ex: IllegalArgumentException) {
                Timber.e("Error updating playback state " + ex.message)
                ex.printStackTrace()
            }
        } else {
            // Paused keeps a visible notification, while stopped, buffering, error and other
            // states remove it.
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                notification = postNotification()

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(NOTIFICATION_ID, notification!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                    } else {
                        startForeground(NOTIFICATION_ID, notification)
                    }
                } catch (e: Exception) {
                    Timber.w(
                        "Unable to start foreground service in background."
                    )
                }

                notificationManager!!.notify(NOTIFICATION_ID, notification!!)
            } else {
                Timber.d("canceling notification!")
                notificationManager!!.cancel(NOTIFICATION_ID)
            }

            // stopForeground(false) drops foreground status but leaves any posted notification. A
            // paused session therefore stays visible and can be dismissed, and for the other
            // states the notification was already cancelled.
            stopForeground(false)
            // unregister does nothing when the receiver is not registered.
            audioBecomingNoisyReceiver!!.unregister()
        }
    }

    /**
     * Runs from the Playback callback once the player is prepared. It seeks to the stored bookmark
     * of the selected queue item, not of the player's own media id, and then publishes metadata.
     * currentMediaQueueItem has to be set by then.
     */
    private fun handleMediaPlayerPrepared() {
        // Seek to the saved bookmark of the current media
        val mediaId = currentMediaQueueItem!!.description.mediaId

        val playableMedia = AudioTrackProvider.getMediaFromMediaId(applicationContext,
            mediaId)!!

        if (playableMedia != null) {
            playback!!.seekTo(playableMedia!!.bookmarkInt)
            updateMetaDataForMedia()
        }
    }

    /**
     * Starts the service if needed, activates the session and publishes metadata, then plays. If
     * the player already holds this media id, it plays at once. Otherwise it first runs
     * updateFileInfo off the main thread. On completion it plays through doPlayMediaId. On error
     * it plays only if the media is downloaded, and otherwise publishes an error state.
     */
    internal fun handlePlayRequest() {
        Timber.d("RRR handlePlayRequest: mState=" + playback?.state)
        // Nothing is selected, so there is nothing to play.
        currentMediaQueueItem?: return

        Timber.d("RRR play request for: " + currentMediaQueueItem!!.description.mediaId)
        Timber.d("RRR play request serviceStarted : $serviceStarted")

        // Cancels a pending delayed stop, so a play within STOP_DELAY of a pause keeps the service
        // alive.
        mDelayedStopHandler.removeCallbacksAndMessages(null)
        Timber.d("RRR play request serviceStarted : $serviceStarted")
        // An explicit start keeps the service running after browser clients unbind. From API 26 it
        // goes through startForegroundService, which onStartCommand answers with startForeground.
        if (!serviceStarted) {
            Timber.v("Starting service")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Timber.v("Starting startForegroundService service")
                try {
                    ContextCompat.startForegroundService(
                        applicationContext,
                        Intent(applicationContext, MediaService::class.java))
                } catch (e: Exception) {
                    Timber.w(
                        "Unable to start foreground service in background."
                    )
                }

            } else {
                startService(Intent(applicationContext, MediaService::class.java))
            }

            serviceStarted = true
        }

        if (!mediaSession!!.isActive) {
            mediaSession!!.isActive = true
        }

        updateMetaDataForMedia()

        val mediaId = currentMediaQueueItem!!.description.mediaId
        var playableMedia = AudioTrackProvider.getMediaFromMediaId(applicationContext, mediaId)!!

        // Same media as the player already holds, so this is a resume and skips the file info
        // refresh.
        if (playback!!.getmCurrentMediaId() != null && playback!!.getmCurrentMediaId() == mediaId) {
            playback!!.play(applicationContext, currentMediaQueueItem)
        } else {
            playableMedia.updateFileInfo(this)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    // Emitted values are ignored. Only whether the refresh completes or fails
                    // decides what happens.
                    override fun onNext(value: Boolean) {}

                    override fun onError(e: Throwable) {
                        Timber.d("Error getting download info!")
                        // A downloaded file can still play when the info refresh fails, for
                        // example with no network.
                        if (playableMedia != null && playableMedia.isDownloaded) {
                            doPlayMediaId(mediaId)
                        } else {
                            updatePlaybackState("")
                        }
                    }

                    override fun onComplete() {
                        Timber.d("player: finished getting download info!")
                        doPlayMediaId(mediaId)
                    }
                })

        }
    }

    /**
     * Plays only if the selection still equals mediaId. updateFileInfo finishes later, and a
     * handleSetMedia in between changes the selection, so the stale request is dropped.
     */
    internal fun doPlayMediaId(mediaId: String?) {
        if (currentMediaQueueItem!!.description.mediaId == mediaId) {
            playback!!.play(applicationContext, currentMediaQueueItem)
        }
    }

    /**
     * Acts only when a player exists. It saves the bookmark before pausing, reschedules STOP_CMD
     * for STOP_DELAY (30 seconds) later, and publishes the paused state. The noisy-audio receiver
     * also calls it.
     */
    private fun handlePauseRequest() {
        if (playback != null && playback!!.mediaPlayer != null) {
            Timber.d("handlePauseRequest: mState=%s", playback?.state)
            saveBookMark()
            playback!!.pause()

            // reset the delayed stop handler and schedule a stop after STOP_DELAY
            mDelayedStopHandler.removeCallbacksAndMessages(null)
            mDelayedStopHandler.sendEmptyMessageDelayed(STOP_CMD, STOP_DELAY)

            updatePlaybackState(null)
        }
    }

    /**
     * Uses the same guard as pause. It saves the bookmark, stops the player, logs the playback
     * time and queues STOP_CMD with no delay, so the handler stops the service as soon as the
     * player is not playing. onStop, onPlayFromMediaId, track completion, task removal and
     * onDestroy all come here.
     */
    private fun handleStopRequest() {
        if (playback != null && playback!!.mediaPlayer != null) {
            Timber.d("handleStopRequest: mState=%s", playback?.state)
            saveBookMark()
            playback!!.stop()

            FirebaseUtil.logEvent(
                baseContext,
                AppConstants.ANALYTICS_ACTION_MEDIA_STOP_EVENT,
                AppConstants.ANALYTICS_PARAM_TIME,
                "${playback?.playbackTime}"
            )
            mDelayedStopHandler.removeCallbacksAndMessages(null)
            mDelayedStopHandler.sendEmptyMessage(STOP_CMD)

            updatePlaybackState(null)
        }
    }

    private fun handleRequestMetaData() {
        updateMetaDataForMedia()
    }


    /**
     * Selects mediaId as currentMediaQueueItem when the provider has metadata for it, and
     * retargets the session activity to that id. If the player holds a different media, that
     * media's bookmark is first saved at the player's position, so switching keeps its place.
     * Nothing is loaded or played here. A null from the provider throws inside the try and is
     * logged, which leaves the selection unchanged.
     */
    internal fun handleSetMedia(mediaId: String?) {
        try {
            val metaData = AudioTrackProvider.getInstance()?.getMetaDataFromMediaId(applicationContext, mediaId)!!

            if (metaData != null) {
                // The old bookmark is saved only when a selection exists, it differs from the new
                // id, and a player exists to read the position from.
                if (currentMediaQueueItem != null &&
                    currentMediaQueueItem?.description != null &&
                    currentMediaQueueItem!!.description.mediaId != mediaId &&
                    playback != null && playback?.mediaPlayer != null
                ) {
                    AudioTrackProvider.getMediaFromMediaId(
                        applicationContext,
                        playback!!.getmCurrentMediaId()
                    )!!
                        .updateBookmarkInBackground(
                            applicationContext,
                            playback?.mediaPlayer!!.currentPosition,
                            true
                        )
                }
                // The queue id is metadata.hashCode() widened to Long. The session keeps just this
                // one item, not a list.
                currentMediaQueueItem = MediaSessionCompat.QueueItem(
                    metaData!!.description,
                    metaData.hashCode().toLong()
                )
                // The session activity opens the player on this media; without the id it has no
                // view model.
                val playerIntent = Intent(applicationContext, PlayerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID, mediaId)
                // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with the
                // same REQUEST_CODE, so the session activity opens the latest selection.
                mediaSession?.setSessionActivity(PendingIntent.getActivity(applicationContext,
                    REQUEST_CODE, playerIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            }
        } catch (expNull: NullPointerException) {
            Timber.d("Got remote exception!")
        } catch (exp: Exception) {
            Timber.d("Got remote exception!")
        }
    }

    /**
     * Applies the speed stored for the selected media, but only while the player is playing. A
     * player in the wrong state throws IllegalStateException, which is printed and ignored. A null
     * mediaPlayer throws NullPointerException, which the caller in onCustomAction catches.
     */
    private fun handleChangePlaybackSpeedRequest() {
        playback?.let {
            val mp : MediaPlayer = it.mediaPlayer!!
            if (mp.isPlaying) {
                val speed = PrefUtil.getBookPlaybackSpeed(baseContext, currentMediaId)

                try {
                    playback!!.mediaPlayer!!.playbackParams =
                        playback!!.mediaPlayer!!.playbackParams.setSpeed(speed)
                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
            }
        }
    }


    /**
     * Seeks SEEK_TIME back from the position stored in the metadata, not from the player's live
     * position, and clamps the result at 0, so a stored position smaller than SEEK_TIME seeks to
     * 0. That stored position comes from updateMetaDataForMedia, saveBookMark and doSeekTo.
     */
    private fun handleSeekBackRequest() {
        try {
            val metaData = AudioTrackProvider.getInstance()?.getMetaDataFromMediaId(applicationContext, currentMediaId)

            if (metaData != null) {
                val currentPosition = metaData.getLong(AppConstants.METADATA_TRACK_POSITON).toInt()
                var desiredSeek = currentPosition - AppConstants.SEEK_TIME

                if (desiredSeek < 0) {
                    desiredSeek = 0
                }

                doSeekTo(desiredSeek)
                updateMetaDataForMedia()
            }

        } catch (expNull: NullPointerException) {
            Timber.d("Got remote exception!")
        } catch (exp: Exception) {
            Timber.d("Got remote exception!")
        }

    }


    /**
     * Seeks SEEK_TIME forward from the stored metadata position, capped at the stored duration, so
     * a stored 100000 with a 105000 duration lands on 105000 whenever SEEK_TIME exceeds 5000. It
     * needs both metadata and media for the selected id. Only NullPointerException is caught here.
     */
    private fun handleSeekForwardRequest() {
        try {
            val metaData = AudioTrackProvider.getInstance()?.getMetaDataFromMediaId(applicationContext, currentMediaId)

            if (metaData != null) {
                val mediaId = currentMediaId
                val mediaItem = AudioTrackProvider.getMediaFromMediaId(applicationContext, mediaId)
                if (mediaItem != null) {
                    val currentPosition = metaData.getLong(AppConstants.METADATA_TRACK_POSITON).toInt()
                    var desiredSeek = currentPosition + AppConstants.SEEK_TIME

                    if (desiredSeek > metaData.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()) {
                        desiredSeek = metaData.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
                    }

                    doSeekTo(desiredSeek)
                    updateMetaDataForMedia()
                }
            }


        } catch (exp: NullPointerException) {
            exp.printStackTrace()
            Timber.d("handleSeekForwardRequest : $Unit")
        }

    }


    /**
     * Stops first, which saves a bookmark at the end position, then seeks to 0. Position 0 in
     * doSeekTo overwrites that bookmark with 0 when the media has a positive duration, so the next
     * play starts from the beginning. Reversing the two calls would leave the end-of-track
     * bookmark in place.
     */
    private fun handlePlayerReachedEndOfTrack() {
        handleStopRequest()
        doSeekTo(0)
        updateMetaDataForMedia()
    }


    /**
     * Publishes the selected media's metadata. Only while the player is playing that same media
     * are its duration and current position copied into the stored metadata first; otherwise the
     * stored values go out unchanged. If the metadata has no icon bitmap, an artwork load starts
     * and republishes later. With no selection, the session metadata is cleared.
     */
    private fun updateMetaDataForMedia() {
        Timber.d("RRR updating metadata!")
        var metaData : MediaMetadataCompat? = null

        if (currentMediaQueueItem != null) {
            val mediaId = currentMediaQueueItem!!.description.mediaId

            //set current duration in track metadata
            if (playback?.mediaPlayer != null && playback?.mediaPlayer!!.isPlaying && playback!!.getmCurrentMediaId() == mediaId) {
                val duration = playback?.mediaPlayer!!.duration.toLong()

                AudioTrackProvider.getInstance().setLongOnMetaDataForMediaId(applicationContext, mediaId, MediaMetadataCompat.METADATA_KEY_DURATION, duration)

                val currentPosition = playback?.mediaPlayer!!.currentPosition.toLong()
                Timber.d("CCC current position: $currentPosition")
                AudioTrackProvider.getInstance()?.setLongOnMetaDataForMediaId(applicationContext, mediaId,
                    AppConstants.METADATA_TRACK_POSITON, currentPosition)
            }

            //then update the metadata at the new position
            metaData = AudioTrackProvider.getInstance()?.getMetaDataFromMediaId(applicationContext, mediaId)!!

            // A failure in setMetadata is printed and ignored, so the artwork step below still
            // runs.
            try {
                mediaSession!!.setMetadata(metaData)
            } catch(e: RuntimeException) {
                e.printStackTrace()
            }

            // Artwork is fetched only while the stored metadata lacks a bitmap, so once a load
            // succeeds later calls skip it.
            if (metaData!!.description.iconBitmap == null) {
                getArtworkForNotification(AudioTrackProvider.getMediaFromMediaId(applicationContext, mediaId))
            }
        } else {
            mediaSession!!.setMetadata(null)
            Timber.d("Nothing in queue, no metadata to update")
        }
    }


    /**
     * Seeks the player and records the target as the stored metadata position. When the target
     * lies inside the duration, it is also saved as a bookmark with false as the last argument,
     * where pause and stop pass true. Position 0 checks the media's own duration and seeks even
     * without a player, while other positions need a player and check the player's duration.
     * Errors are logged, not thrown.
     */
    private fun doSeekTo(position: Int) {

        try {
            var playableMedia: PlayableMedia? = null
            if (currentMediaQueueItem != null &&
                currentMediaQueueItem!!.description != null) {
                val mediaId = currentMediaQueueItem!!.description.mediaId
                playableMedia = AudioTrackProvider.getMediaFromMediaId(applicationContext, mediaId)
                Timber.d("postion xxxxxx=== $position")

                if (position == 0) {
                    if (playableMedia?.duration!! > 0 && position < playableMedia.duration!!) {
                        playableMedia.updateBookmarkInBackground(applicationContext, position, false)
                    }

                    AudioTrackProvider.getInstance()?.setLongOnMetaDataForMediaId(applicationContext, mediaId,
                        AppConstants.METADATA_TRACK_POSITON, position.toLong())
                    playback?.seekTo(position)

                } else if (playback?.mediaPlayer != null) {
                    // With a 60000 ms player duration, a seek to 70000 skips the bookmark but
                    // still stores 70000 in the metadata and asks the player to seek there.
                    if (playback?.mediaPlayer?.duration!! > 0 && position < playback?.mediaPlayer!!.duration && playableMedia != null) {
                        playableMedia.updateBookmarkInBackground(applicationContext, position, false)
                    }

                    AudioTrackProvider.getInstance()?.setLongOnMetaDataForMediaId(applicationContext, mediaId,
                        AppConstants.METADATA_TRACK_POSITON, position.toLong())

                    playback?.seekTo(position)
                }

                // The duration is read here only for the log line below.
                val duration = playableMedia?.duration
                if (duration != null) {
                    Timber.d("duration in service and seekto  ${duration}")
                }
            }
        } catch (expNull: NullPointerException) {
            Timber.d("Got remote null exception! seek to $expNull")
        } catch (exp: Exception) {
            Timber.d("Got remote exception!")
        }

    }

    /**
     * Loads the artwork bitmap off the main thread and stores it as the display icon in that
     * media's metadata. If the media is still selected when the load ends, it republishes the
     * metadata and reposts the notification. A failed load is ignored, so the icon stays missing
     * and the next updateMetaDataForMedia tries again.
     */
    private fun getArtworkForNotification(playableMedia: PlayableMedia?) {
        if (playableMedia != null && playableMedia!!.artworkUrl != null) {
            ImageUtil.getNotificationBitmapObservable(applicationContext,
                playableMedia!!.artworkUrl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Bitmap> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(bitmap: Bitmap) {
                        Timber.d("got notification bitmap!")
                        val mediaId = AudioTrackProvider.getMediaId(playableMedia)!!
                        //set the artwork on the media's metadata
                        AudioTrackProvider.getInstance()?.setBitmapOnMetaDataForMediaId(applicationContext,
                            mediaId,
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                            bitmap)

                        // The selection may have changed during the load. Only the current
                        // selection's session metadata and notification are refreshed, though the
                        // bitmap is stored either way.
                        if (mediaId == currentMediaQueueItem!!.description.mediaId) {
                            Timber.d("setting bitmap!")
                            mediaSession!!.setMetadata(AudioTrackProvider.getInstance()?.getMetaDataFromMediaId(applicationContext,
                                mediaId))
                            // The returned notification is not stored, so the notification field
                            // keeps the earlier instance until updatePlaybackState rebuilds it.
                            postNotification()
                        }
                    }
                    override fun onError(error: Throwable) {}
                })
        }
    }

    /**
     * Builds the media notification from the session through MediaNotificationHelper and posts it
     * under NOTIFICATION_ID. When there is no session, or the helper returns null, it posts
     * nothing and returns null. notificationManager has to be assigned first, as onCreate does.
     */
    internal fun postNotification(): Notification? {
        if (mediaSession != null) {
            val notification = MediaNotificationHelper.createNotification(this, mediaSession!!)

            if (notification != null) {
                notificationManager!!.notify(NOTIFICATION_ID, notification)
                return notification
            }
        }

        return null
    }

    /**
     * The selected item's media id, or null with no selection. The seek and speed requests read
     * it.
     */
    private val currentMediaId: String?
        get() {
            if (currentMediaQueueItem != null) {
                return currentMediaQueueItem!!.description.mediaId
            }
            return null
        }

    /**
     * Saves the player's position as a bookmark (last argument true) for the media loaded in the
     * player, not the selected item. It also copies that position into the media's metadata, which
     * the seek-back and seek-forward requests start from. Its callers, pause and stop, check that
     * mediaPlayer exists before calling.
     */
    fun saveBookMark() {
        if (playback != null) {
            val playableMedia = AudioTrackProvider.getMediaFromMediaId(applicationContext,
                playback!!.getmCurrentMediaId())

            if (playableMedia != null) {
                val currentPosition = playback?.mediaPlayer?.currentPosition

                Timber.d("Saving bookmark for %s, current position - %d...", playableMedia!!.title, currentPosition)
                playableMedia.updateBookmarkInBackground(applicationContext,
                    currentPosition!!, true)
                AudioTrackProvider.getInstance()?.setLongOnMetaDataForMediaId(applicationContext,
                    playback!!.getmCurrentMediaId(),
                    AppConstants.METADATA_TRACK_POSITON,
                    currentPosition!!.toLong())
            }

        }
    }

    /**
     * Built with the looper of the thread constructing the service. On STOP_CMD it stops the
     * service only if the player is not playing, so a play that starts before the message runs
     * keeps it alive. Stopping clears serviceStarted so the next play starts the service again.
     * Returning false lets Handler fall through to its own handleMessage as well.
     */
    private val mDelayedStopHandler = Handler(Handler.Callback{ msg ->
        Timber.d("delayed stop handler called!")
        if (msg.what == STOP_CMD) {
            if (!playback!!.isPlaying) {
                Timber.d("Stopping service")
                playback!!.stop()
                FirebaseUtil.logEvent(
                    baseContext,
                    AppConstants.ANALYTICS_ACTION_MEDIA_STOP_EVENT,
                    AppConstants.ANALYTICS_PARAM_TIME,
                    playback?.playbackTime!!.toString()
                )

                this@MediaService.stopSelf()
                this@MediaService.serviceStarted = false
            }
        }
        false
    })

    /**
     * Pauses playback when the system broadcasts ACTION_AUDIO_BECOMING_NOISY, such as when the
     * audio output is disconnected. mIsRegistered keeps register and unregister from repeating,
     * since unregistering a receiver that is not registered throws.
     */
    private inner class AudioBecomingNoisyReceiver(context: Context) : BroadcastReceiver() {
        private val mContext: Context = context.applicationContext
        private val mAudioNoisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        private var mIsRegistered = false
        fun register() {
            if (!mIsRegistered) {
                // From API 33 a runtime receiver must declare whether it is exported. System
                // broadcasts reach it either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(
                        this,
                        mAudioNoisyIntentFilter,
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    mContext.registerReceiver(
                        this,
                        mAudioNoisyIntentFilter,
                    )
                }
                mIsRegistered = true
            }
        }

        fun unregister() {
            if (mIsRegistered) {
                mContext.unregisterReceiver(this)
                mIsRegistered = false
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                handlePauseRequest()
            }
        }
    }

    /**
     * Maps session controls onto the handle methods. Skip next and skip previous are used as
     * SEEK_TIME jumps forward and back, since the service keeps one item instead of a queue.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        /**
         * Selects first, so handleSetMedia can save the old media's bookmark from the still-loaded
         * player. It then stops the old playback and plays, and when the player holds a different
         * id, play refreshes file info before starting.
         */
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            Timber.d("QQQ playFromMediaId mediaId:" + mediaId +
                    "  extras=" + extras)

            handleSetMedia(mediaId)
            handleStopRequest()
            handlePlayRequest()
        }

        override fun onPlay() {
            Timber.d("QQQ: sessionCallback: onPlay")
            FirebaseUtil.logEvent(
                baseContext,
                AppConstants.ANALYTICS_ACTION_MEDIA_PLAY_EVENT,
                AppConstants.ANALYTICS_PARAM_SOURCE,
                "service"
            )
            // A play with no selection is only logged for analytics and otherwise ignored.
            if (currentMediaQueueItem != null) {
                handlePlayRequest()
            }
        }

        override fun onSeekTo(position: Long) {
            Timber.d("QQQ: sessionCallback onSeekTo:" + position)

            FirebaseUtil.logEvent(
                baseContext,
                AppConstants.ANALYTICS_ACTION_MEDIA_SEEK_EVENT,
                AppConstants.ANALYTICS_PARAM_SOURCE,
                "service",
                AppConstants.ANALYTICS_PARAM_TIME,
                "$position"
            )
            // toInt keeps positions up to Int.MAX_VALUE milliseconds, which is far beyond any
            // audiobook length.
            doSeekTo(position.toInt())
        }

        override fun onPause() {
            Timber.d("QQQ: sessionCallback pause. current state=" + playback?.state)

            FirebaseUtil.logEvent(
                baseContext,
                AppConstants.ANALYTICS_ACTION_MEDIA_PAUSE_EVENT,
                AppConstants.ANALYTICS_PARAM_SOURCE,
                "service",
                AppConstants.ANALYTICS_PARAM_TIME,
                "${playback?.playbackTime}"
            )
            handlePauseRequest()
        }

        override fun onStop() {
            Timber.d("QQQ: sessionCallback stop. current state=" + playback?.state)

            FirebaseUtil.logEvent(
                baseContext,
                AppConstants.ANALYTICS_ACTION_MEDIA_STOP_EVENT,
                AppConstants.ANALYTICS_PARAM_SOURCE,
                "service"
            )
            handleStopRequest()
        }

        override fun onSkipToNext() {
            Timber.d("QQQ: sessionCallback onSkipToNext")
            handleSeekForwardRequest()
        }

        override fun onSkipToPrevious() {
            Timber.d("QQQ: sessionCallback onSkipToPrevious")
            handleSeekBackRequest()
        }

         /**
          * Dispatches the app's own action strings. Unknown actions go to the base class, which
          * does nothing with them.
          */
         override fun onCustomAction(action: String, extras: Bundle) {
            when (action) {
                AppConstants.MEDIA_CUSTOM_ACTION_SEEK_FORWARD -> {
                    handleSeekForwardRequest()
                }

                AppConstants.MEDIA_CUSTOM_ACTION_REQUEST_METADATA -> {
                    handleRequestMetaData()
                }
                AppConstants.MEDIA_CUSTOM_ACTION_CHANGE_PLAYBACK_SPEED -> {
                    try {
                        handleChangePlaybackSpeedRequest()
                    } catch (expNull: NullPointerException) {
                        expNull.printStackTrace()
                    }
                }
                // Selects a product without playing it and publishes its metadata, so controllers
                // can show it before play is pressed.
                AppConstants.MEDIA_CUSTOM_ACTION_SET_PRODUCT -> {
                    val mId = extras.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

                    if (mId != null) {
                        handleSetMedia(mId)
                        handleRequestMetaData()
                    }
                }
                AppConstants.MEDIA_CUSTOM_ACTION_SEEK_BACK -> {
                    Timber.d("seeking back!")
                    handleSeekBackRequest()
                }
                else -> {
                    super.onCustomAction(action, extras)
                }
            }
        }

        /**
         * Each media the search emits is selected and played in turn. Errors and completion are
         * ignored, so a search with no result leaves playback unchanged.
         */
        override fun onPlayFromSearch(query: String, extras: Bundle) {
            super.onPlayFromSearch(query, extras)
            Timber.d("QQQ: On play from search: $query")
            AudioSearchUtil.queryFromGoogleNowSearch(applicationContext,
                query,
                extras)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PlayableMedia> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(playableMedia: PlayableMedia) {
                        Timber.d("QQQ playing " + playableMedia!!.title)
                        handleSetMedia(playableMedia!!.uniqueId)
                        handlePlayRequest()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    companion object {
        private const val MEDIA_SESSION_LOG_TAG = "GraphicAudio_MediaSession"

        // Delay stopSelf by using a handler.
        private val STOP_DELAY = TimeUnit.SECONDS.toMillis(30)
        /**
         * Message code checked by mDelayedStopHandler. Only its match matters.
         */
        private const val STOP_CMD = 0x7C48
        /**
         * Shared by both session activity PendingIntents, so the later one updates the earlier.
         */
        private const val REQUEST_CODE = 99

        /**
         * Sent with every published state. The play-from-media-id and play-from-search bits let
         * controllers reach onPlayFromMediaId and onPlayFromSearch.
         */
        private val playbackActions = PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
        PlaybackStateCompat.ACTION_SEEK_TO or
        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        /**
         * Posting, foreground and cancel all use this id, so they all act on one notification.
         */
        const val NOTIFICATION_ID = 0x1019
        /**
         * Upper bound on items in the recent browse node.
         */
        private const val RECENT_LIMIT = 10
    }
}
