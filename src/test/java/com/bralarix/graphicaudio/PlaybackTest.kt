/*
 * Drives MediaService in several ways: through a MediaControllerCompat on its session token, the
 * player and drawer activities, the notification, broadcasts and a MediaBrowserCompat. Each test
 * checks playback state, metadata, the player's position and the stored bookmarks. Robolectric's
 * ShadowMediaPlayer stands behind every title. setUp registers each streamed URL as a ten-minute
 * medium that is ready at once, and records each created MediaPlayer in player, so tests read the
 * real position and playing flag. Playback time passes only when a test moves the main looper's
 * clock with advance or idle, and waitUntil polls for asynchronous results. Every test starts from
 * a library freshly loaded from the network, with the server bookmarks for T1001 to T1003 reset to
 * zero.
 */
package com.bralarix.graphicaudio

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.PodcastApi
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.audio.MediaService
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.network.helper.LibraryNetworkHelper
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.ui.player.PlayerActivity
import com.bralarix.graphicaudio.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.Date
import kotlin.math.abs

/** Playback through MediaService: the player screen, bookmarks, notification, outside events, Android Auto, voice. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PlaybackTest.DevicePlayer::class])
class PlaybackTest {

    /** The device's player keeps the playback params it is given (the framework's are native). */
    @Implements(MediaPlayer::class)
    class DevicePlayer : ShadowMediaPlayer() {
        /**
         * Starts as default PlaybackParams, so a read before any set returns those defaults.
         */
        var params: PlaybackParams = PlaybackParams()
        @Implementation protected fun setPlaybackParams(p: PlaybackParams) { params = p }
        @Implementation protected fun getPlaybackParams(): PlaybackParams = params
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Media URLs are built by appending "media/…" to this value, so it has to end with a slash to
     * match the URLs the service streams.
     */
    private val server = System.getProperty("graphicaudio.server")
    private lateinit var service: MediaService
    private lateinit var controller: MediaControllerCompat
    /**
     * Always the most recently created MediaPlayer. It stays null if the service never created
     * one, which the refused-link test checks.
     */
    private var player: MediaPlayer? = null

    @Before
    fun setUp() {
        saveLogin()
        LibraryDbHelper.deleteAllProducts(app).blockingGet()
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
        // The seconds value is part of each title's low-quality file name; T1002, for example, is
        // registered as media/T1002-low-7s.wav. The registered source has to equal the URL the
        // service hands to the player.
        for ((id, seconds) in mapOf("T1001" to 6, "T1002" to 7, "T1003" to 5)) {
            LibraryNetworkHelper.updateBookmarkInfo(product(id), 0).blockingGet()
            // what the device makes of each title's streamed media: 10 minutes, prepared at once
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server}media/$id-low-${seconds}s.wav"), MediaInfo(600_000, 0))
        }
        // Resets the shared AudioTrackProvider singleton so that one test's state does not carry
        // into the next.
        AudioTrackProvider.getInstance().reset()
        // Each new MediaPlayer replaces the previous one in player.
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        service = HostEnvironment.mediaService
        // The controller joins the session of the service instance that HostEnvironment holds;
        // sessionToken has to exist by now.
        controller = MediaControllerCompat(app, service.sessionToken!!)
    }

    private fun product(id: String) = LibraryDbHelper.getProductByUniqueId(app, id)!!

    /**
     * Returns null until the session has published a playback state.
     */
    private fun state() = controller.playbackState?.state

    /**
     * The player itself, the session state and the session metadata must all agree before a title
     * counts as playing.
     */
    private fun playing(id: String) = player?.isPlaying == true && state() == PlaybackStateCompat.STATE_PLAYING &&
            controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == id

    /** Where the player is, give or take the host's frame ticks and the service's half-second position polls. */
    private fun assertAt(ms: Int) = assertTrue("at ${player!!.currentPosition}, not $ms", abs(player!!.currentPosition - ms) < 1000)

    /**
     * Starting playback gets a larger limit of 60 in waitUntil than the default.
     */
    private fun waitPlaying(id: String) = waitUntil(60) { playing(id) }

    /**
     * Moves the main looper's clock forward and runs everything scheduled up to then; the shadow
     * player's position grows with that clock.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Starts PlayerActivity with autoplay for one media id and returns only after that title is
     * playing.
     */
    private fun openPlayer(id: String): PlayerActivity {
        val intent = Intent(app, PlayerActivity::class.java).putExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID, id)
                .putExtra(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, true)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitPlaying(id)
        return activity
    }

    @Test
    fun libraryTitlePlaysInPlayerAndPauseSavesBookmark() {
        val activity = openPlayer("T1001")
        val button = activity.findViewById<View>(R.id.playPauseButton)
        assertEquals(app.getString(R.string.pause_content_description), button.contentDescription)
        advance(40)
        // After 40 s of play, this position is what the pause has to save.
        val position = player!!.currentPosition

        button.performClick()
        // Pausing must store exactly the player's position as the local bookmark.
        waitUntil { state() == PlaybackStateCompat.STATE_PAUSED && product("T1001").bookmark == position.toLong() }
        assertTrue(!player!!.isPlaying)
        // The same position must then reach the server.
        waitUntil { LibraryNetworkHelper.getBookmarkInfo(product("T1001")).blockingGet().bookmarkPosition == position.toLong() }
        assertEquals(app.getString(R.string.play_content_description), button.contentDescription)

        // Resuming must continue from the bookmark, within a second.
        button.performClick()
        waitPlaying("T1001")
        assertAt(position)
    }

    @Test
    fun podcastEpisodePlaysInPlayerAndStopSavesBookmarkInDb() {
        // Loads the podcast channels first so that dusk-001 is known. Its media is registered
        // under the redirect path, which is the form stored for episodes.
        PodcastApi.updatePodcastChannelData(app).blockingSubscribe()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server}media/redirect/dusk-001-3s.wav"), MediaInfo(600_000, 0))
        val activity = openPlayer("dusk-001")
        // For this episode, both the player title and the session metadata show the channel name.
        assertEquals("Short Stories at Dusk", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Short Stories at Dusk", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        advance(40)
        val position = player!!.currentPosition

        controller.transportControls.stop()
        // Stopping must save the player's position in the episode's local record, read back
        // through AudioTrackProvider.
        waitUntil { state() == PlaybackStateCompat.STATE_STOPPED &&
                AudioTrackProvider.getMediaFromMediaId(app, "dusk-001")!!.bookmarkInt == position }
    }

    @Test
    fun refusedLinksStopAStreamButNotADownload() {
        val file = "${app.filesDir}/T1002.wav"
        // T1002 is marked as downloaded to a file that the shadow knows. The token is then
        // cleared, so only the streamed links are refused.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), MediaInfo(600_000, 0))
        product("T1002").apply { downloadState = DownloadState.DOWNLOAD_FINISHED; fileLocation = file }.updateInDb(app)
        LoginSingleton.setToken(null)

        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
                .putExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID, "T1001").putExtra(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, true)).setup().get()
        // T1001 has only a streamed source, so without a token the session reports ERROR and no
        // MediaPlayer is created.
        waitUntil { state() == PlaybackStateCompat.STATE_ERROR }
        assertEquals(null, player)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.player_file_info_error), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the error dialog finishes the player screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // The downloaded T1002 still plays from its file with no token.
        controller.transportControls.playFromMediaId("T1002", null)
        waitPlaying("T1002")
    }

    @Test
    fun miniPlayerShowsAndControlsWhatPlays() {
        controller.transportControls.playFromMediaId("T1001", null)
        waitPlaying("T1001")
        val drawer = Robolectric.buildActivity(DrawerActivity::class.java).setup().get()
        val button = drawer.findViewById<View>(R.id.playerPlayPauseButton)
        // A drawer built after playback has started picks up the playing title in its mini player;
        // the title expected here is T1001's.
        waitUntil { drawer.findViewById<TextView>(R.id.playerTitleText).text.toString() == "The Lantern Keeper" }
        assertEquals(app.getString(R.string.pause_content_description), button.contentDescription)

        button.performClick()
        waitUntil { state() == PlaybackStateCompat.STATE_PAUSED && !player!!.isPlaying }
        assertEquals(app.getString(R.string.play_content_description), button.contentDescription)
        button.performClick()
        waitPlaying("T1001")

        // Tapping the title area opens PlayerActivity for the media id that is playing.
        drawer.findViewById<View>(R.id.titleInfoLayout).performClick()
        val next = shadowOf(drawer).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        assertEquals("T1001", next.getStringExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID))
    }

    @Test
    fun playerSkipsThirtySecondsAndSeeksWithTheBar() {
        val activity = openPlayer("T1002")
        advance(60)
        // After 60 s, the forward button adds 30 s and one more second passes, so the position is
        // about 91 s.
        activity.findViewById<View>(R.id.fwdButton).performClick()
        advance(1)
        assertAt(91_000)
        // The back button takes 30 s off 91 s, and with another second of play the position is
        // about 62 s.
        activity.findViewById<View>(R.id.backButton).performClick()
        advance(1)
        assertAt(62_000)

        val bar = activity.findViewById<SeekBar>(R.id.progressTrack)
        assertTrue(bar.isEnabled)
        // Calls the seek bar's listener as a user's drag would. Progress 50 is expected to land at
        // 300,000 ms, half of the 600,000 ms medium.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        listener.onProgressChanged(bar, 50, true)
        listener.onStopTrackingTouch(bar)
        shadowOf(Looper.getMainLooper()).idle()
        assertAt(300_000)
    }

    @Test
    fun speedDialogSetsTitleSpeedOnPlayer() {
        val activity = openPlayer("T1001")
        activity.findViewById<View>(R.id.playbackSpeedButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The item at index 4 must be 1.5X. The choice is saved for this title and applied to the
        // MediaPlayer's params.
        dialog.listView.performItemClick(null, 4, 4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.5f, PrefUtil.getBookPlaybackSpeed(app, "T1001"))
        assertEquals(1.5f, Shadow.extract<DevicePlayer>(player).params.speed)
        assertEquals("1.5X", activity.findViewById<TextView>(R.id.playbackSpeedButtonLabel).text.toString())
    }

    @Test
    fun sleepTimerPausesPlaybackAndASecondTimerReplacesTheFirst() {
        val activity = openPlayer("T1001")
        // Sets a one-minute timer, then a two-minute one. Because the second replaces the first,
        // playback is still on at 119 s and pauses at 120 s.
        for (minutes in 1..2) {
            activity.findViewById<View>(R.id.sleepTimerButton).performClick()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(0, minutes)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        advance(119)
        assertTrue(playing("T1001"))
        advance(1)
        waitUntil { state() == PlaybackStateCompat.STATE_PAUSED }
        assertTrue(!player!!.isPlaying)
    }

    @Test
    fun newerOfLocalAndServerBookmarkIsRestoredOnPlay() {
        // T1001's local bookmark is dated an hour ahead, so its 50,000 ms beats the server's
        // 120,000 ms.
        val local = product("T1001").apply { bookmark = 50_000; bookmarkDate = Date(System.currentTimeMillis() + 3_600_000) }
        local.updateInDb(app)
        LibraryNetworkHelper.updateBookmarkInfo(local, 120_000).blockingGet()
        // T1002's local date is the epoch, so the server's 120,000 ms wins.
        val stale = product("T1002").apply { bookmark = 50_000; bookmarkDate = Date(0) }
        stale.updateInDb(app)
        LibraryNetworkHelper.updateBookmarkInfo(stale, 120_000).blockingGet()

        controller.transportControls.playFromMediaId("T1001", null)
        waitPlaying("T1001")
        assertAt(50_000)
        controller.transportControls.playFromMediaId("T1002", null)
        waitPlaying("T1002")
        assertAt(120_000)
    }

    @Test
    fun notificationControlsAndOutsideEventsPause() {
        openPlayer("T1001")
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(MediaService.NOTIFICATION_ID)
        // The notification channel must not be disabled, and while playing, the first action is
        // pause.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(notification.channelId).importance)
        assertEquals(app.getString(R.string.audio_notification_pause), notification.actions[0].title)

        // Robolectric records the PendingIntent's service start instead of running the service.
        // The last started ACTION_MEDIA_BUTTON intent is therefore passed to onStartCommand by
        // hand.
        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains the started services until none are left, and last fails if none
        // of them carries the media button action.
        val start = generateSequence { shadowOf(app).nextStartedService }.last { it.action == Intent.ACTION_MEDIA_BUTTON }
        service.onStartCommand(start, 0, 1)
        waitUntil { state() == PlaybackStateCompat.STATE_PAUSED }
        assertTrue(!player!!.isPlaying)
        // After the pause, the rebuilt notification's first action becomes play.
        assertEquals(app.getString(R.string.audio_notification_play),
                shadowOf(manager).getNotification(MediaService.NOTIFICATION_ID).actions[0].title)

        controller.transportControls.play()
        waitPlaying("T1001")
        // The audio-becoming-noisy broadcast must also pause playback.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitUntil { state() == PlaybackStateCompat.STATE_PAUSED }
        assertTrue(!player!!.isPlaying)
    }

    @Test
    fun autoBrowsesLibraryAndPlaysFromIt() {
        // A one-element array that the connection callback sets and the wait reads.
        val connected = arrayOf(false)
        val browser = MediaBrowserCompat(app, ComponentName(app, MediaService::class.java),
                object : MediaBrowserCompat.ConnectionCallback() {
                    override fun onConnected() { connected[0] = true }
                }, null)
        browser.connect()
        waitUntil { connected[0] }
        // Subscribes, waits for the first load of children, then unsubscribes, so each call gives
        // the list for exactly one parent.
        fun children(parent: String): List<String> {
            var ids: List<String>? = null
            browser.subscribe(parent, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                    ids = children.map { it.mediaId!! }
                }
            })
            waitUntil { ids != null }
            browser.unsubscribe(parent)
            return ids!!
        }
        // The root has three categories. Series and author entries use ids of the form
        // Category---Name, and their children are title ids.
        assertEquals(listOf("Recent", "Series", "Author"), children(browser.root))
        assertEquals(setOf("T1001", "T1002", "T1003"), children("Recent").toSet())
        assertTrue(children("Series").containsAll(listOf("Series---Harbor Lights", "Series---Wardens of Fenmarch")))
        assertTrue(children("Series---Harbor Lights").containsAll(listOf("T1001", "T1002")))
        assertTrue(children("Author").contains("Author---Edric Vale"))
        assertEquals(listOf("T1003"), children("Author---Edric Vale"))

        // A controller on the browser's session token reaches the same service session, so
        // waitPlaying, which watches the test's own controller, sees this playback.
        MediaControllerCompat(app, browser.sessionToken).transportControls.playFromMediaId("T1003", Bundle())
        waitPlaying("T1003")
        browser.disconnect()
    }

    @Test
    fun voiceSearchPlaysTheMatchingTitle() {
        // T1001 gets a current bookmark date, yet the search phrase must still pick T1002.
        product("T1001").apply { bookmarkDate = Date() }.updateInDb(app)
        controller.transportControls.playFromSearch("tide below", Bundle())
        waitPlaying("T1002")
    }
}
