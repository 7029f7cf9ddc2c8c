/*
 * Drives the app's screens in a Robolectric host with native graphics: the library screen
 * (DrawerActivity) is opened after products are loaded from the local server, then tests work its
 * item menus, downloads, cancellation, search and cover art, plus sign-in, analytics, push
 * notifications and the rating prompt. Download-state writes, which the app makes on
 * Schedulers.single(), can be diverted into a queue and run later, so a test can catch a download
 * in progress. reset clears the token and the AppRate, PicassoBigCache and Glide singletons before
 * each test. stopHolding restores the scheduler after each test.
 */
package com.bralarix.graphicaudio

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.audio.fcm.FcmService
import com.bralarix.graphicaudio.databinding.LibraryItemLayoutBinding
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.network.helper.LibraryNetworkHelper
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.ui.login.LoginActivity
import com.bralarix.graphicaudio.util.FileUtil
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.ImageUtil
import com.bralarix.graphicaudio.util.PicassoBigCache
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.RatingUtil
import com.bumptech.glide.Glide
import hotchemi.android.rate.AppRate
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.CRC32
import kotlin.math.abs

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibrariesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Tasks that the single scheduler receives while writes are held, kept in submission order.
     */
    private val heldWrites = LinkedBlockingQueue<Runnable>()

    @Before
    fun reset() {
        LoginSingleton.setToken(null)
        // Clears the rating library's singleton so launch counts from an earlier test do not carry
        // over.
        AppRate::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // getPicassoBigCache builds a new instance only while this field is null, so clearing it
        // binds the next one to this test's application.
        PicassoBigCache::class.java.getDeclaredField("picassoBigCache").apply { isAccessible = true }.set(null, null)
        Glide.tearDown()
    }

    /**
     * Runs even when a test fails while writes are held, so the single scheduler is never left
     * diverted for the next test.
     */
    @After
    fun stopHolding() = RxJavaPlugins.setSingleSchedulerHandler(null)

    /** Holds the app's download-state writes (made in order on Schedulers.single()) until run here, as on a slow network. */
    private fun holdDownloadStateWrites() = RxJavaPlugins.setSingleSchedulerHandler { Schedulers.from { heldWrites.add(it) } }

    /**
     * Removes the handler first so new writes go to the real scheduler, then runs every queued
     * task on the test thread in order until the queue is empty.
     */
    private fun releaseDownloadStateWrites() {
        RxJavaPlugins.setSingleSchedulerHandler(null)
        generateSequence { heldWrites.poll() }.forEach { it.run() }
    }

    /** The library screen, opened after an earlier start has stored the user's titles. */
    private fun library(): DrawerActivity {
        // Fills the database first, so the screen opens with the user's titles already stored.
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
        return Robolectric.buildActivity(DrawerActivity::class.java).setup().get()
    }

    /**
     * Only rows bound to LibraryItemLayoutBinding count, so other items in the list are skipped.
     */
    private fun rows(activity: DrawerActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .filter { DataBindingUtil.getBinding<ViewDataBinding>(it) is LibraryItemLayoutBinding }
    }

    private fun id(row: View) = DataBindingUtil.getBinding<LibraryItemLayoutBinding>(row)!!.viewModel!!.product!!.uniqueId

    private fun row(activity: DrawerActivity, id: String) = rows(activity).firstOrNull { id(it) == id }

    /**
     * False for a row that is not shown.
     */
    private fun downloading(row: View?) = row?.findViewById<View>(R.id.downloadStateOverlay)?.visibility == View.VISIBLE

    /**
     * Reaches the cover as the first child of the row's first FrameLayout, so it depends on the
     * row layout.
     */
    private fun cover(row: View) = ((row as ViewGroup).getChildAt(0) as FrameLayout).getChildAt(0) as ImageView

    private fun stored(id: String) = LibraryDbHelper.getProductByUniqueId(app, id)!!

    private fun chooseFromItemMenu(activity: DrawerActivity, id: String, item: Int) {
        // Tapping the row's indicator opens the item menu as a list dialog.
        row(activity, id)!!.findViewById<View>(R.id.downloadedIndicator).performClick()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        val items = (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it).toString() }
        // The message lists the menu's items, which shows what was offered when the wanted one is
        // absent.
        assertTrue(items.toString(), app.getString(item) in items)
        menu.listView.performItemClick(null, items.indexOf(app.getString(item)), 0)
    }

    /**
     * Runs only the first held write, which marks the download in progress; the rest stay queued,
     * so the download stays in progress until they are released.
     */
    private fun startDownload(activity: DrawerActivity, id: String, quality: Int) {
        holdDownloadStateWrites()
        chooseFromItemMenu(activity, id, quality)
        waitUntil { heldWrites.isNotEmpty() }
        heldWrites.take().run()
        waitUntil { downloading(row(activity, id)) }
        assertEquals(DownloadState.DOWNLOAD_IN_PROGRESS, stored(id).downloadState)
    }

    /** The colour of the server's generated image of this name, darkened by [dark] of 255. */
    private fun serverColor(name: String, dark: Int = 0): Int {
        // CRC32 of the name's bytes; its low 24 bits give red, green and blue.
        val crc = CRC32().apply { update(name.toByteArray()) }.value.toInt()
        // Each channel is scaled by (255 - dark) / 255 in integer arithmetic: a channel of 200
        // with dark 131 becomes 200 * 124 / 255 = 97.
        return Color.rgb(((crc shr 16) and 0xFF) * (255 - dark) / 255, ((crc shr 8) and 0xFF) * (255 - dark) / 255,
                (crc and 0xFF) * (255 - dark) / 255)
    }

    /**
     * The pixel at the centre of the bitmap, or null while the image holds no bitmap.
     */
    private fun centre(image: ImageView) = (image.drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) }

    @Test
    fun downloadShowsProgressThenLandsWhereTheAppSaysAndRemoveClearsIt() {
        val activity = library()
        waitUntil { row(activity, "S2001") != null }
        startDownload(activity, "S2001", R.string.menu_download_hq)

        // Releasing runs the held writes, so the download can finish and the overlay goes away.
        releaseDownloadStateWrites()
        waitUntil { stored("S2001").downloadState == DownloadState.DOWNLOAD_FINISHED && !downloading(row(activity, "S2001")) }
        val product = stored("S2001")
        val file = File(product.fileLocation!!)
        // The file sits at the path FileUtil gives for the product, and its length equals the
        // stored total byte count.
        assertEquals(FileUtil.getProductFullPath(app, product), file.path)
        assertEquals(product.downloadBytesTotal, file.length())

        // Remove deletes the file and resets the state.
        chooseFromItemMenu(activity, "S2001", R.string.menu_remove)
        waitUntil { stored("S2001").downloadState == DownloadState.NOT_DOWNLOADED }
        assertFalse(file.exists())
    }

    @Test
    fun cancellingARunningDownloadClearsFileAndState() {
        val activity = library()
        waitUntil { row(activity, "S2002") != null }
        startDownload(activity, "S2002", R.string.menu_download_lq)

        // Tapping the cover of a row that is downloading asks whether to cancel.
        cover(row(activity, "S2002")!!).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.library_cancel_download_message),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The held writes run only after the cancel, and the state must still end at
        // NOT_DOWNLOADED.
        releaseDownloadStateWrites()
        waitUntil { stored("S2002").downloadState == DownloadState.NOT_DOWNLOADED }
        // fileLocation still names the path, but no file is left there.
        assertFalse(File(stored("S2002").fileLocation!!).exists())
    }

    @Test
    fun leavingTheLibraryWhileADownloadsLinksComeThrowsNothing() {
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
        val screen = Robolectric.buildActivity(DrawerActivity::class.java).setup()
        waitUntil { row(screen.get(), "S2001") != null }
        // Collects errors that reach RxJava's global handler while the screen is closed during the
        // download's setup.
        val errors = rxErrors {
            chooseFromItemMenu(screen.get(), "S2001", R.string.menu_download_hq)
            val progress = ShadowDialog.getLatestDialog()
            // The screen is destroyed while its progress dialog still shows.
            screen.pause().stop().destroy()
            waitUntil { !progress.isShowing }
        }
        assertEquals(emptyList<Throwable>(), errors)
        // Closing the screen early must leave no download id on the row.
        assertEquals(null, stored("S2001").downloadId)
    }

    @Test
    fun amazonButtonActivatesWithTheServerAndOpensTheLibrary() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<View>(R.id.amazon_login_button).performClick()
        // Pausing and resuming the screen stands for the return from the external sign-in.
        login.pause().resume()
        waitUntil { shadowOf(login.get()).peekNextStartedActivity() != null }

        assertEquals(DrawerActivity::class.java.name, shadowOf(login.get()).nextStartedActivity.component!!.className)
        // The token kept in memory has also been saved to preferences.
        assertEquals(LoginSingleton.getToken(), PrefUtil.getToken(app))
        assertTrue(LibraryNetworkHelper.productListObservable.blockingGet().any { it.uniqueId == "T1005" })
    }

    @Test
    fun searchNarrowsTheLibraryToMatchingTitles() {
        saveLogin()
        val activity = library()
        waitUntil { row(activity, "T1001") != null }

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // The search view exists only once the action is expanded.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("tide", false)
        // The query is typed without submitting, and the list narrows to the one matching title.
        waitUntil { rows(activity).map { id(it) } == listOf("T1002") }
    }

    @Test
    fun coverArtFromTheServerReachesTheGridAndTheBlurredBackground() {
        val activity = library()
        // Waits until the grid cover's centre shows the colour the server's image has for this
        // name.
        waitUntil { row(activity, "S2001")?.let { centre(cover(it)) } == serverColor("S2001") }

        val background = ImageView(activity)
        // Loads into a view that is not attached, so only the bitmap is checked, not the layout.
        ImageUtil.loadBlurredCroppedImageFromUrl(background, stored("S2002").artworkUrl)
        // Each pass moves the main looper's clock 100 ms ahead, so delayed posts also run.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); background.drawable != null }
        val blurred = (background.drawable as BitmapDrawable).bitmap
        // The width must equal 64 / 3, which is 21 in integer division.
        assertEquals(64 / 3, blurred.width)
        val expected = serverColor("S2002", dark = 131)
        for (shift in listOf(0, 8, 16)) {
            // Shifts 16, 8 and 0 pick red, green and blue; each may differ from the expected value
            // by at most 2.
            assertTrue(abs((blurred.getPixel(10, 10) shr shift and 0xFF) - (expected shr shift and 0xFF)) <= 2)
        }
    }

    @Test
    fun analyticsEventsTakeKeyValuePairs() {
        // Parameters come as alternating keys and values, and a null value is accepted.
        FirebaseUtil.logEvent(app, "start_download", "quality", "high", "title", null)
        // An odd number of parameters throws with this message.
        val odd = runCatching { FirebaseUtil.logEvent(app, "search", "search_term") }
        assertEquals("params must be a series of key value pairs", odd.exceptionOrNull()?.message)
    }

    @Test
    fun pushArrivingInTheBackgroundShowsInTheAppsChannel() {
        // Reports this app's process as cached, so the push arrives while the app is in the
        // background.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
                RunningAppProcessInfo(app.packageName, Process.myPid(), null).apply { importance = RunningAppProcessInfo.IMPORTANCE_CACHED }))
        Robolectric.setupService(FcmService::class.java).handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "New episode").putExtra("gcm.n.body", "Out now"))

        // Exactly one notification is posted, on the app's own push channel, and it carries the
        // pushed title.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_channel_fcm), shown.channelId)
        assertEquals("New episode", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun ratingPromptComesOnTheThirdLibraryVisitAfterAVideoWasWatched() {
        val library = Robolectric.buildActivity(DrawerActivity::class.java).setup()
        // Three visits without a watched video bring no prompt.
        repeat(3) { library.pause().resume() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        RatingUtil.setVideoWatched(app)
        repeat(2) { library.pause().resume() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // After a video is watched, the third visit shows the rating dialog and the two before it
        // do not.
        library.pause().resume()
        assertEquals(app.getString(hotchemi.android.rate.R.string.rate_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
