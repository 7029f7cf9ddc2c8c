/*
 * Runs the app's login, library, bookmark, podcast and logout flows through its real network and
 * database layers, driving the activities with Robolectric. Each test starts with no in-memory
 * token. It then logs in through the dialog, saves a login directly, or uses the samples.
 * Asynchronous work is awaited with waitUntil before the stored token, the database rows and the
 * server's answers are checked. Private helpers build the login and drawer activities, simulate a
 * pull gesture, and read products, episodes and the text of the dialog currently showing.
 */
package com.bralarix.graphicaudio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.network.GraphicAudioRestService
import com.bralarix.graphicaudio.network.helper.LibraryNetworkHelper
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.ui.login.LoginActivity
import com.bralarix.graphicaudio.util.NetworkUtil
import com.bralarix.graphicaudio.util.PrefUtil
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date

@RunWith(HostRunner::class)
class NetworkJobsTest {

    /**
     * This is a getter, so the application is read on each use rather than captured when the test
     * object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedOut() {
        // Only the in-memory token is cleared here.
        LoginSingleton.setToken(null)
    }

    @Test
    fun loginWithPasswordSavesTokenAndOpensLibrary() {
        // The spaces around the username must not stop the login from succeeding.
        val login = submitLogin(" listener@example.test ", "harbor-lights-42")
        // Login finishes asynchronously, and the saved token is the sign that it is done.
        waitUntil { PrefUtil.getToken(app) != null }
        val token = PrefUtil.getToken(app)
        assertEquals(token, LoginSingleton.getToken())
        // A successful login starts DrawerActivity from the login screen.
        assertEquals(DrawerActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The server must accept the new token: fetching the product list with it returns the
        // library title T1001.
        assertTrue(GraphicAudioRestService.restService.getProductList(token).blockingFirst().any { it.uniqueId == "T1001" })
    }

    @Test
    fun wrongPasswordShowsServerErrorDialog() {
        val login = submitLogin("listener@example.test", "wrong")
        // Waits for the server's own error text to show in a dialog, then checks the dialog title
        // and that no token was saved and no activity was started.
        waitUntil { dialogText()?.contains("The username or password is incorrect.") == true }
        assertTrue(dialogText()!!.contains("Login Failed"))
        assertNull(PrefUtil.getToken(app))
        assertNull(LoginSingleton.getToken())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun samplesWithoutLoginFillLibraryAndLoginItemLeavesWithoutAsking() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The sample button starts the drawer without any login. Its library then holds exactly
        // the two sample products, and both are of the samples type.
        login.findViewById<View>(R.id.sampleButton).performClick()
        val drawer = drawer(shadowOf(login).nextStartedActivity)
        waitUntil { products().map { it.uniqueId }.toSet() == setOf("S2001", "S2002") }
        assertTrue(products().all { it.productType == Product.productTypeSamplesKey })

        val item = drawer.findViewById<TextView>(R.id.menu_logout_text)
        // With no token, the logout entry reads as a login entry. Clicking it goes straight to
        // LoginActivity with no confirmation dialog, unlike the logged-in case in the logout test.
        assertEquals("Login / Register", item.text.toString())
        item.performClick()
        // The wait uses peek, so it does not consume the started intent that the next line takes.
        waitUntil { shadowOf(drawer).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(drawer).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullToRefreshBringsProductsBack() {
        val drawer = loggedInLibrary()
        // The database is emptied first, so only the simulated pull can bring the products back.
        LibraryDbHelper.deleteAllProducts(app).blockingGet()
        assertTrue(products().isEmpty())
        pull(drawer.findViewById(R.id.swipeRefreshLayout))
        waitUntil { products().any { it.uniqueId == "T1002" } }
        // the expired T1004 comes too, unless the start's removal of expired titles already took it
        assertEquals(setOf("T1001", "T1002", "T1003", "S2001", "S2002"), products().map { it.uniqueId }.toSet() - "T1004")
    }

    @Test
    fun downloadInfoReachesTheDatabase() {
        loginAndRefresh()
        // getDownloadInfo fetches the media URLs for the stored row and writes them into the
        // database. The returned high-quality URL must equal the stored one, and the low-quality
        // URL must be stored too.
        val product = LibraryApi.getDownloadInfo(app, row("T1001")).blockingGet()
        assertTrue(product.highQualityUrl!!.contains("/media/T1001-high-"))
        assertEquals(product.highQualityUrl, row("T1001").highQualityUrl)
        assertTrue(row("T1001").lowQualityUrl!!.contains("/media/T1001-low-"))
    }

    @Test
    fun bookmarksSyncBothWays() {
        loginAndRefresh()
        // base is a multiple of ten that changes from run to run, so base+1 to base+4 differ from
        // what the server kept from earlier runs. If nanoTime ends in 123456, base is 1234560 and
        // the bookmarks are 1234561 to 1234564. base stays below 10,000,000, so base+4 fits the
        // Int that the background update takes.
        val base = (System.nanoTime() % 1_000_000) * 10
        // Makes base+1 the server's bookmark for T1002.
        LibraryNetworkHelper.updateBookmarkInfo(row("T1002"), base + 1).blockingGet()

        // This local copy is dated an hour in the past, so it loses to the server: after
        // updateFileInfo the row holds base+1, not base+2.
        val older = row("T1002").copy(bookmark = base + 2, bookmarkDate = Date(System.currentTimeMillis() - 3_600_000))
        older.updateFileInfo(app).blockingSubscribe()
        assertEquals(base + 1, row("T1002").bookmark)

        // This local copy is dated an hour ahead, so the row keeps its own base+3.
        val newer = row("T1002").copy(bookmark = base + 3, bookmarkDate = Date(System.currentTimeMillis() + 3_600_000))
        newer.updateFileInfo(app).blockingSubscribe()
        assertEquals(base + 3, row("T1002").bookmark)

        row("T1002").updateBookmarkInBackground(app, (base + 4).toInt(), false)
        // The update runs in the background, so the server is polled until it reports base+4, and
        // then the row must agree.
        waitUntil { LibraryNetworkHelper.getBookmarkInfo(row("T1002")).blockingGet().bookmarkPosition == base + 4 }
        assertEquals(base + 4, row("T1002").bookmark)
    }

    @Test
    fun podcastsRefreshFillsChannelsAndEpisodesWhoseMediaResolves() {
        // Opens the drawer without logging in and switches to podcasts. The wait ends only when
        // the five channels are stored with exactly these episode counts.
        val drawer = drawer(Intent(app, DrawerActivity::class.java))
        drawer.findViewById<View>(R.id.menu_podcast_text).performClick()
        val expected = mapOf("Voices in the Attic" to 3, "Short Stories at Dusk" to 2, "The Curator's Shelf" to 2,
                "Studio Notes" to 2, "Two Chairs Talking" to 2)
        waitUntil { PodcastDbHelper.getChannels(app).blockingGet().associate { it.name to episodes(it.id).size } == expected }

        // The stored episode URL still uses the redirect path. Resolving it must give the same URL
        // with the redirect segment removed.
        val episode = episodes(PodcastDbHelper.getChannels(app).blockingGet().first().id).first()
        val url = episode.lowQualityUrl!!
        assertTrue(url.contains("/media/redirect/"))
        assertEquals(url.replace("/media/redirect/", "/media/"), NetworkUtil.resolveRedirectedUrl(url).blockingGet())
    }

    @Test
    fun logoutRevokesTokenAndClearsLibrary() {
        val drawer = loggedInLibrary()
        val token = LoginSingleton.getToken()
        // Logging out while logged in first shows a confirmation dialog, and its positive button
        // carries out the logout.
        drawer.findViewById<View>(R.id.menu_logout_text).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialogText()!!.contains(app.getString(R.string.forget_confirmation_text)))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil { shadowOf(drawer).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(drawer).nextStartedActivity.component!!.className)
        assertNull(PrefUtil.getToken(app))
        assertNull(LoginSingleton.getToken())
        assertTrue(products().isEmpty())
        // The old token no longer brings back the library, so logout revoked it on the server
        // rather than only forgetting it locally.
        assertFalse(GraphicAudioRestService.restService.getProductList(token).blockingFirst().any { it.uniqueId == "T1001" })
    }

    /**
     * Opens the credentials dialog with the activate button, fills both fields and confirms. It
     * returns at once, so callers must wait for the outcome themselves.
     */
    private fun submitLogin(username: String, password: String): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.activateButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.usernameField)!!.setText(username)
        dialog.findViewById<EditText>(R.id.passwordField)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return login
    }

    /**
     * Fills the database from the network synchronously, without starting any activity.
     */
    private fun loginAndRefresh() {
        saveLogin()
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
    }

    /**
     * Returns once T1001 is in the database after the drawer has started.
     */
    private fun loggedInLibrary(): Activity {
        saveLogin()
        val drawer = drawer(Intent(app, DrawerActivity::class.java))
        waitUntil { products().any { it.uniqueId == "T1001" } }
        return drawer
    }

    private fun drawer(intent: Intent): Activity =
            Robolectric.buildActivity(DrawerActivity::class.java, intent).setup().get()

    /**
     * Sends one downward drag, with every event stamped at the same time, then runs the main
     * looper for a second so the layout's posted work is done.
     */
    private fun pull(layout: ViewGroup) {
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
                layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, layout.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // This sends 30 move events, at y = 40, 80, … 1200.
        for (y in 40..1200 step 40) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 1200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric runs the spinner's animation without the View.onAnimationEnd that a device's frame calls
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.javaClass.simpleName == "CircleImageView" }
        // View.onAnimationEnd is protected, so it is called through reflection with isAccessible
        // set.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun products() = LibraryDbHelper.getAllProducts(app).blockingGet()

    /**
     * The !! makes the test fail at once if the id is not stored.
     */
    private fun row(id: String) = LibraryDbHelper.getProductByUniqueId(app, id)!!

    private fun episodes(channelId: Long) = PodcastDbHelper.getEpisodesForChannel(app, channelId).blockingGet()

    private fun dialogText(): String? {
        // Returns null while no dialog is showing, so waitUntil keeps polling. Otherwise it joins
        // the texts found under the dialog's decor view, one per line.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return texts(dialog.window!!.decorView).joinToString("\n")
    }
}
