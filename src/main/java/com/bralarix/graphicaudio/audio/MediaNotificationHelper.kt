/*
 * Builds a media-style playback notification from a MediaSession's controller. The metadata
 * supplies the title, subtitle, artwork and the media id carried in the tap intent, and the
 * playback state picks a single play or pause action. The notification is posted on a channel that
 * is created on each call. Callers get null while the session has no metadata or state yet.
 */
package com.bralarix.graphicaudio.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.media.session.MediaButtonReceiver
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.ui.player.PlayerActivity

/**
 * Builds the playback notification for a given MediaSession.
 */
object MediaNotificationHelper {

    /**
     * A null session throws at the !!, whereas missing metadata or playback state returns null.
     */
    fun createNotification(context: Context, mediaSession: MediaSessionCompat?): Notification? {

        val mediaController = mediaSession!!.controller
        val metaData = mediaController.metadata
        val playbackState = mediaController.playbackState

        // Skip building a notification when there is no metaData or playback state.
        if (metaData == null || playbackState == null) {
            return null
        }

        // Only STATE_PLAYING counts as playing; buffering, paused and every other state show the
        // play button.
        var isPlaying = playbackState.state == PlaybackStateCompat.STATE_PLAYING

        // Both actions send media button intents through MediaButtonReceiver, so the session
        // receives ACTION_PLAY or ACTION_PAUSE.
        val playButton =  NotificationCompat.Action(
            R.drawable.ic_play_arrow_white_24dp,
            context.getString(R.string.audio_notification_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY))

        val pauseButton = NotificationCompat.Action(
            R.drawable.ic_pause_white_24dp,
            context.getString(R.string.audio_notification_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE))

        val description = metaData.description
        var art: Bitmap? = description.iconBitmap

        if (art == null) {
            // use a placeholder art when the media has no icon
            art = BitmapFactory.decodeResource(context.resources, R.drawable.img_empty)
        }

        // Offer pause while playing, play otherwise.
        val playPauseButton = if (isPlaying) pauseButton else playButton

        val notificationBuilder = NotificationCompat.Builder(context, createNotificationChannel(context))

        // setShowActionsInCompactView(0) points at the first added action, which is the single
        // play/pause button. Adding an action before it would change what the compact view shows.
        notificationBuilder
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0)
                    .setMediaSession(mediaSession.sessionToken))
            .addAction(playPauseButton)
            .setSmallIcon(R.drawable.graphicaudio_notification_icon)
            .setShowWhen(false)
            .setContentIntent(getIntentToGoToPlayer(context, metaData))
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(art)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        return notificationBuilder.build()
    }

    /**
     * The back stack comes from PlayerActivity's declared parents, so pressing back leaves the
     * player into the app. With request code 0 and FLAG_UPDATE_CURRENT, each new notification
     * replaces the extras of the earlier pending intent, which keeps the media id current.
     */
    private fun getIntentToGoToPlayer(context: Context, metaData: MediaMetadataCompat) : PendingIntent? {
        val stackBuilder = TaskStackBuilder.create(context)
        val id = metaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        val intent = Intent(context, PlayerActivity::class.java)
        intent.putExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID, id)
        stackBuilder.addParentStack(PlayerActivity::class.java)
        stackBuilder.addNextIntent(intent)
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    }

    /**
     * The channel id and name are fixed literals. Below API 26 no channel is created and the id is
     * only passed to the builder. Creating the same channel again on each call does not make
     * duplicates.
     */
    private fun createNotificationChannel(context: Context): String {
        val notificationChannelID = "notification_channel"
        // The user-visible name of the channel.
        val notificationChannelName: CharSequence = "Notification Channel"
        var notificationManager: NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(notificationChannelID, notificationChannelName, NotificationManager.IMPORTANCE_LOW)

            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        return notificationChannelID
    }
}
