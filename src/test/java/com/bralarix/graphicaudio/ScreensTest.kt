/*
 * Drives the app's activities under Robolectric and checks what each screen shows and which intent
 * its controls start. Every screen opened through open() runs the full setup lifecycle, and its
 * controller is recorded in screens so that close() can tear it down after the test. reset()
 * clears the in-memory login token before each test. Navigation is checked by reading the next
 * started intent from the shadow activity rather than following it; when a test goes on to that
 * screen, it opens it from the same intent. Tests that need owned titles go through
 * ownedLibrary(), which saves a login, fills the database from the network and opens the drawer.
 */
package com.bralarix.graphicaudio

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.model.podcast.PodcastChannel
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.ui.filter.FilterActivity
import com.bralarix.graphicaudio.ui.library.LibraryFragment
import com.bralarix.graphicaudio.ui.login.LoginActivity
import com.bralarix.graphicaudio.ui.player.PlayerActivity
import com.bralarix.graphicaudio.ui.podcasts.PodcastFragment
import com.bralarix.graphicaudio.ui.podcasts.detail.PodcastDetailActivity
import com.bralarix.graphicaudio.ui.podcasts.detail.PodcastDetailFragment
import com.bralarix.graphicaudio.ui.podcasts.episodelist.PodcastEpisodeListActivity
import com.bralarix.graphicaudio.ui.splash.SplashActivity
import com.bralarix.graphicaudio.ui.terms.TermsActivity
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.SystemUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** What the user sees on each screen and where its controls lead. */
@RunWith(HostRunner::class)
class ScreensTest {

    /**
     * Read through a getter on every access rather than captured when the test instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every activity opened by open(), in opening order.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Set by each test that opens the drawer; reading list, menu or emptyText before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawer: DrawerActivity
    /**
     * These getters query drawer again on each access, so after drawer is reassigned to a newly
     * opened activity they find that activity's views.
     */
    private val list get() = drawer.findViewById<RecyclerView>(R.id.recyclerView)
    private val menu get() = drawer.findViewById<Toolbar>(R.id.toolbar).menu
    private val emptyText get() = drawer.findViewById<TextView>(R.id.emptyStateText)

    /**
     * LoginSingleton keeps its token between tests in the same process, so it is cleared to give
     * every test the logged-out start that the first splash check relies on.
     */
    @Before
    fun reset() = LoginSingleton.setToken(null)

    @After
    fun close() {
        // Screens are torn down newest first. setup() leaves each activity resumed, so pause, stop
        // and destroy walk it through the rest of its lifecycle.
        screens.asReversed().forEach { it.pause().stop().destroy() }
        // The default night mode is process-wide static state that the display-mode test changes,
        // so it is put back to following the system for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * The reified type supplies the activity class; setup() runs create, start, post-create,
     * resume and visible. With a null intent, Robolectric builds a default intent for that class.
     */
    private inline fun <reified T : Activity> open(intent: Intent? = null): T =
            Robolectric.buildActivity(T::class.java, intent).setup().also { screens += it }.get()

    /**
     * Each call takes one started intent off the shadow's queue. Two calls on the same activity,
     * as in the push case, therefore yield two different intents; with none left, the later !!
     * dereference fails.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * The fragment in the drawer's content container; its type shows which drawer section is on
     * screen.
     */
    private fun FragmentActivity.content() = supportFragmentManager.findFragmentById(R.id.content_navigation_drawer)

    /**
     * single() fails when no visible child or more than one holds the text, so the lookup also
     * asserts uniqueness; it searches only children currently attached to the RecyclerView, not
     * every adapter item.
     */
    private fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.single { text in texts(it) }

    /**
     * Without an activity that resolves an https ACTION_VIEW, the link buttons show a toast.
     * Registering this component with a DEFAULT-category https filter makes such intents
     * resolvable, so they are recorded as started.
     */
    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browse")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }

    private fun ownedLibrary() {
        saveLogin()
        // blockingGet() waits until the owned products are stored, so the drawer opened next reads
        // a filled database.
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
        drawer = open()
        waitUntil { texts(list).containsAll(listOf("1: The Lantern Keeper", "2: The Tide Below")) }
    }

    @Test
    fun splashRoutesByTokenAndPushOpensSamples() {
        // reset() left no token, so the splash routes to login.
        assertEquals(LoginActivity::class.java.name, started(open<SplashActivity>()).component!!.className)
        // The token is set both in LoginSingleton and in preferences before the second splash.
        LoginSingleton.setToken("saved")
        PrefUtil.setToken(app, "saved")
        assertEquals(DrawerActivity::class.java.name, started(open<SplashActivity>()).component!!.className)

        // A launch carrying the "screen" extra starts two intents, read in turn below: the samples
        // intent flagged FROM_DEEP_LINK, then one whose component is DrawerActivity.
        val push = open<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra("screen", "free_samples"))
        val samples = started(push)
        assertTrue(samples.getBooleanExtra("FROM_DEEP_LINK", false))
        assertEquals(DrawerActivity::class.java.name, started(push).component!!.className)
        drawer = open(samples)
        // The samples view has no search action.
        assertNull(menu.findItem(R.id.action_search))
    }

    @Test
    fun loginLinksOpenTheShopOrSayNoAppCanOpenThem() {
        val login = open<LoginActivity>()
        login.findViewById<View>(R.id.forgotButton).performClick()
        // No browser is registered yet, so the click ends in the toast.
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast())
        installBrowser()
        login.findViewById<View>(R.id.forgotButton).performClick()
        assertEquals("https://www.shop.example/customer/account/forgotpassword/", started(login).dataString)
        login.findViewById<View>(R.id.registerButton).performClick()
        assertEquals("https://www.shop.example/customer/account/create/", started(login).dataString)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        installBrowser()
        PrefUtil.setToken(app, "saved")
        drawer = open()
        assertEquals("Version 3.0.3 (2024092616)", drawer.findViewById<TextView>(R.id.versionText).text)
        assertEquals("Log out", drawer.findViewById<TextView>(R.id.menu_logout_text).text)
        assertTrue(drawer.content() is LibraryFragment)

        drawer.findViewById<View>(R.id.menu_podcast_text).performClick()
        // The section switch is awaited rather than asserted at once.
        waitUntil { drawer.content() is PodcastFragment }
        assertTrue(drawer.findViewById<View>(R.id.toolbarTextView).isShown)
        assertEquals("Podcasts", drawer.findViewById<TextView>(R.id.toolbarTextView).text)

        drawer.findViewById<View>(R.id.menu_samples_text).performClick()
        waitUntil { drawer.content() is LibraryFragment }
        assertTrue(drawer.findViewById<View>(R.id.toolbarImageView).isShown)
        assertNull(menu.findItem(R.id.action_search))

        drawer.findViewById<View>(R.id.menu_collection_text).performClick()
        waitUntil { menu.findItem(R.id.action_search) != null && menu.findItem(R.id.action_filter) != null }

        drawer.findViewById<View>(R.id.menu_terms_text).performClick()
        assertEquals("https://www.publisher.example/terms-and-conditions", started(drawer).dataString)
    }

    @Test
    fun drawerDisplayModeSwitchesNightAndIsRestored() {
        // The switch recreates every started AppCompat activity; those other tests left started are not this test's.
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActiveDelegates").clear()
        // The night button sets the process-wide default night mode.
        drawer = open()
        assertTrue(drawer.findViewById<RadioButton>(R.id.menu_display_mode_auto_button).isChecked)
        drawer.findViewById<View>(R.id.menu_display_mode_night_button).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Resetting the static default and reopening the drawer shows that the activity restores
        // the night choice itself instead of inheriting the static value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        drawer = open()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(SystemUtil.isNightMode(drawer))
        assertTrue(drawer.findViewById<RadioButton>(R.id.menu_display_mode_night_button).isChecked)
        drawer.findViewById<View>(R.id.menu_display_mode_day_button).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun ownedTitlesFromTheServerFillTheRows() {
        ownedLibrary()
        assertTrue("Mara Quillon" in texts(list))
        assertFalse(texts(list).any { "Sample" in it })
        // Under the default filter, the first row uses the blank header layout; after regrouping
        // by series it uses the header layout instead.
        assertEquals(R.layout.library_item_header_blank_layout, list.adapter!!.getItemViewType(0))
        assertFalse(emptyText.isShown)
    }

    @Test
    fun filterScreenResultRegroupsTheListAndIsKept() {
        ownedLibrary()
        // The filter action starts FilterActivity for a result. The request is kept so the same
        // intent opens the filter screen and later pairs the result with it.
        menu.performIdentifierAction(R.id.action_filter, 0)
        val request = shadowOf(drawer).nextStartedActivityForResult
        val filter = open<FilterActivity>(request.intent)
        assertTrue(filter.findViewById<RadioButton>(R.id.mostRecentRadioItem).isChecked)
        assertTrue(filter.findViewById<RadioButton>(R.id.ownedRadioItem).isChecked)
        filter.findViewById<View>(R.id.seriesRadioItem).performClick()
        shadowOf(filter).clickMenuItem(R.id.action_apply)
        assertTrue(filter.isFinishing)
        assertEquals(AppConstants.FILTER_RESULT_APPLIED, shadowOf(filter).resultCode)
        // Robolectric does not return results on its own; receiveResult() passes the filter's
        // result code and intent to the drawer's result handling.
        shadowOf(drawer).receiveResult(request.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitUntil { texts(list).firstOrNull() == "Harbor Lights" }
        assertEquals(R.layout.library_item_header_layout, list.adapter!!.getItemViewType(0))

        // A fresh drawer showing the same first row shows that the series grouping outlives the
        // activity.
        drawer = open()
        waitUntil { texts(list).firstOrNull() == "Harbor Lights" }
    }

    @Test
    fun filterScreenOpenedWithoutACurrentFilterStillChoosesOne() {
        // Opened with no intent extras, so there is no current filter to start from.
        val filter = open<FilterActivity>()
        filter.findViewById<View>(R.id.seriesRadioItem).performClick()
        shadowOf(filter).clickMenuItem(R.id.action_apply)
        // The result extra is a Parceler wrapper and must be unwrapped to read the FilterModel.
        val chosen = Parcels.unwrap<FilterModel>(shadowOf(filter).resultIntent.getParcelableExtra(AppConstants.EXTRA_FILTER_RESULT))
        assertEquals(FilterModel.SortSelection.Series, chosen.sortSelection)
    }

    @Test
    fun emptyStatesFollowFilterAndSearch() {
        // No login and no network fill, so the collection has no titles and shows the no-titles
        // message.
        drawer = open()
        drawer.findViewById<View>(R.id.menu_collection_text).performClick()
        waitUntil { emptyText.isShown && emptyText.text == app.getString(R.string.library_empty_no_titles) }

        val search = menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("zzz", false)
        waitUntil { emptyText.text == app.getString(R.string.library_empty_search) }

        menu.performIdentifierAction(R.id.action_filter, 0)
        // This result bypasses FilterActivity: a FilterModel restricted to downloaded titles,
        // wrapped the way the filter screen returns it.
        val downloaded = FilterModel().apply { playbackSelection = FilterModel.PlaybackSelection.Downloaded }
        shadowOf(drawer).receiveResult(shadowOf(drawer).nextStartedActivityForResult.intent, AppConstants.FILTER_RESULT_APPLIED,
                Intent().putExtra(AppConstants.EXTRA_FILTER_RESULT, Parcels.wrap(downloaded)))
        waitUntil { emptyText.text == app.getString(R.string.library_empty_no_downloads) }
    }

    @Test
    fun coverTapOpensThePlayerOnThatTitle() {
        ownedLibrary()
        // The cover is found by its content description. single() asserts that exactly one view
        // carries it.
        val cover = ArrayList<View>().also { list.findViewsWithText(it, "Play 2: The Tide Below", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        cover.single().performClick()
        val play = started(drawer)
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("T1002", play.getStringExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID))
        assertTrue(play.getBooleanExtra(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, false))
    }

    @Test
    fun podcastListEpisodesAndDetail() {
        drawer = open()
        drawer.findViewById<View>(R.id.menu_podcast_text).performClick()
        // The grid is looked up again on each call, because the podcast fragment's view may not
        // exist yet; the wait checks for null before reading texts.
        val grid = { drawer.findViewById<RecyclerView>(R.id.podcastRecyclerView) }
        waitUntil { grid() != null && "Voices in the Attic" in texts(grid()) }
        row(grid(), "Voices in the Attic").findViewById<View>(R.id.podcast_channel_imageview).performClick()
        val toList = started(drawer)
        assertEquals(PodcastEpisodeListActivity::class.java.name, toList.component!!.className)

        val episodes = open<PodcastEpisodeListActivity>(toList)
        assertEquals("Voices in the Attic", episodes.supportActionBar!!.title)
        val rows = episodes.findViewById<RecyclerView>(R.id.podcastEpisodeRecyclerView)
        waitUntil { "The Clock That Ran Backwards" in texts(rows) }
        row(rows, "The Clock That Ran Backwards").performClick()
        val toDetail = started(episodes)
        assertEquals(PodcastDetailActivity::class.java.name, toDetail.component!!.className)

        val detail = open<PodcastDetailActivity>(toDetail)
        assertEquals("Voices in the Attic", detail.supportActionBar!!.title)
        waitUntil { "A radio play in one act." in texts(detail.window.decorView) }
        assertTrue("The Clock That Ran Backwards" in texts(detail.window.decorView))
        assertTrue(texts(detail.window.decorView).any { it.startsWith("September") })
        assertTrue(detail.findViewById<Toolbar>(R.id.baseToolbar).menu.findItem(R.id.action_podcast_download) != null)
        detail.findViewById<View>(R.id.podcast_play_button).performClick()
        val play = started(detail)
        assertEquals(PlayerActivity::class.java.name, play.component!!.className)
        assertEquals("attic-003", play.getStringExtra(AppConstants.EXTRA_PLAYER_MEDIA_ID))
        assertTrue(play.getBooleanExtra(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, false))
    }

    @Test
    fun episodeDetailLeftBeforeItsLookupsComeBackThrowsNothing() {
        // Seeds the database directly: the channel is stored first, and its result is passed on to
        // upsertEpisodes. The media URL is built from the graphicaudio.server system property.
        PodcastDbHelper.upsertChannel(app, PodcastChannel("Show", null))
            .flatMap { PodcastDbHelper.upsertEpisodes(app, listOf(PodcastEpisode(title = "Ep", serverId = "ep-1",
                    mediaUrl = "${System.getProperty("graphicaudio.server")}media/redirect/ep-1.wav")), it) }
            .blockingSubscribe()
        val channel = PodcastDbHelper.getChannels(app).blockingGet().single { it.name == "Show" }
        val episode = PodcastDbHelper.getEpisodesForChannel(app, channel.id).blockingGet().single()
        // Built without open(), so this controller is not in screens; the test destroys it itself,
        // and close() does not tear it down again.
        val detail = Robolectric.buildActivity(PodcastDetailActivity::class.java, Intent(app, PodcastDetailActivity::class.java)
                .putExtra(PodcastDetailActivity.podcastEpisodeIdKey, episode.id)).setup()
        waitUntil { "Ep" in texts(detail.get().window.decorView) }

        // the user taps download and leaves before the episode lookup and the link's redirect come back
        val errors = rxErrors {
            // The download tap and refreshEpisodeData() start lookups, and the activity is
            // destroyed before they return.
            shadowOf(detail.get()).clickMenuItem(R.id.action_podcast_download)
            (detail.get().supportFragmentManager.fragments.single { it is PodcastDetailFragment } as PodcastDetailFragment).refreshEpisodeData()
            detail.pause().stop().destroy()
            // Twenty rounds of a 50 ms sleep and a main-looper drain give about a second for
            // background work to post back after destroy.
            repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        // The list returned by rxErrors must be empty.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun termsScreenLoadsItsAssetAndCloses() {
        val terms = open<TermsActivity>()
        // The shadow WebView records the last URL loaded; the day asset is expected here.
        assertEquals("file:///android_asset/termsOfUse.html", shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // open() throws if the asset is missing, and read() returns -1 if it is empty, so this
        // checks that the asset exists with content.
        assertTrue(app.assets.open("termsOfUse.html").use { it.read() } > 0)
        // android.R.id.home is the toolbar's up button, which should finish the screen.
        shadowOf(terms).clickMenuItem(android.R.id.home)
        assertTrue(terms.isFinishing)
    }

    @Test
    @Config(qualifiers = "night")
    fun termsScreenLoadsTheNightAssetInNightMode() {
        val terms = open<TermsActivity>()
        assertEquals("file:///android_asset/termsOfUse_night.html", shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(app.assets.open("termsOfUse_night.html").use { it.read() } > 0)
    }
}
