/*
 * Tests the app's data layer inside a Robolectric host: each test clears the login token, the
 * products and the podcast channels, writes rows through LibraryDbHelper or the API classes, then
 * reads them back. It covers server sync, search filters, download state, bookmark dates, podcast
 * feeds, start-up cleanup of expired titles, content observers, logout and preference keys. Tests
 * that call saveLogin or the API classes need the local server. waitUntil pumps the main looper
 * while background work finishes.
 */
package com.bralarix.graphicaudio

import android.app.Application
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.LibraryApiHelper
import com.bralarix.graphicaudio.api.PodcastApi
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.model.FilterModel.PlaybackSelection
import com.bralarix.graphicaudio.model.FilterModel.TypeSelection
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.model.podcast.PodcastChannel
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelColumns
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelSelection
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.ui.common.GraphicAudioContentObserver
import com.bralarix.graphicaudio.util.PrefUtil
import com.tonyodev.fetch2.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date
import kotlin.random.Random

/** The library, downloads, bookmarks and podcasts as the app keeps them behind GraphicAudioProvider. */
@RunWith(HostRunner::class)
class DataLayerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Current time in epoch seconds; the tests set end dates an hour (3600) or a minute (60)
     * either side of it to make titles active or expired.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * Runs before every test, so tests that do not call saveLogin run logged out and all start
     * from empty product and channel tables.
     */
    @Before
    fun reset() {
        LoginSingleton.setToken(null)
        LibraryDbHelper.deleteAllProducts(app).blockingGet()
        PodcastChannelSelection().delete(app.contentResolver)
    }

    /**
     * Builds a minimal Product whose serverId equals its uniqueId; author fills both author and
     * player2ndSubtitle, the type defaults to owned, and all other fields are left null.
     */
    private fun book(id: String, title: String, type: String = Product.productTypeOwnedKey, end: Long? = null,
                     series: String? = null, author: String? = null) =
        Product(uniqueId = id, productType = type, endDate = end, series = series, player2ndSubtitle = author,
                serverId = id, title = title, author = author, lowQualityUrl = null, description = null,
                datePublished = null, podcastId = null)

    /**
     * Writes all the given rows in one blocking call; each test stores every row it needs at once.
     */
    private fun store(vararg books: Product) = LibraryDbHelper.upsertAndDeleteItems(app, books.toList()).blockingGet()

    /**
     * Returns null when no row has this id, which the start-up test waits for.
     */
    private fun stored(id: String) = LibraryDbHelper.getProductByUniqueId(app, id)

    private fun storedIds() = LibraryDbHelper.getAllProducts(app).blockingGet().map { it.uniqueId }.toSet()

    /**
     * Runs a library search with a fresh FilterModel and returns the matching ids in result order;
     * a null text applies only the type and playback filters.
     */
    private fun search(text: String?, type: TypeSelection? = TypeSelection.All,
                       playback: PlaybackSelection = PlaybackSelection.All) =
        LibraryDbHelper.doGetBooksFromSearch(app, text, FilterModel().apply {
            typeSelection = type
            playbackSelection = playback
            // Sorting by title makes the order fixed: titles Alpha, Mid and Zeta come back as B,
            // C, A.
            sortSelection = FilterModel.SortSelection.Title
        }).map { it.uniqueId }

    @Test
    fun syncFromServerUpsertsTheLibraryAndDeletesBooksNoLongerListed() {
        // The sync calls the server with the saved token, so it needs a login first.
        saveLogin()
        // A real file linked to a row the server no longer lists, so the test can check that the
        // sync deletes it with the row.
        val staleFile = File(app.filesDir, "GONE1.m4a").apply { writeText("audio") }
        // T1001 gets a local bookmark so the test can check that the server's data replaces the
        // title but keeps the bookmark.
        store(book("T1001", "Old title").apply { bookmark = 5000L },
              book("GONE1", "Gone").apply { fileLocation = staleFile.path }, book("GONE2", "Gone too"))
        // Podcast episodes live in the product table, so this episode shows whether the sync
        // leaves rows of another media type alone.
        PodcastDbHelper.upsertChannel(app, PodcastChannel("Show", "http://img.test/show.png"))
            .flatMap { PodcastDbHelper.upsertEpisodes(app, listOf(PodcastEpisode(title = "Ep", serverId = "ep-1")), it) }
            .blockingSubscribe()

        // The callback sets this flag; fail() throws so that a failed sync ends the test at once.
        var synced = false
        LibraryApiHelper.updateProductData(app, object : LibraryApiHelper.Callback {
            override fun fail() { throw AssertionError("sync failed") }
            override fun success() { synced = true }
        })
        // Waits on the main looper, where the sync's callback is delivered.
        waitUntil { synced }

        // the expired T1004 comes too, unless the start's removal of expired titles already took it
        assertEquals(setOf("T1001", "T1002", "T1003", "S2001", "S2002", "ep-1"), storedIds() - "T1004")
        assertFalse(staleFile.exists())
        val kept = stored("T1001")!!
        // The stored title "Old title" is replaced by the server's, while the bookmark of 5000
        // survives the upsert.
        assertEquals("The Lantern Keeper", kept.title)
        assertEquals(5000L, kept.bookmark)
        assertEquals(MediaType.PODCAST_EPISODE, stored("ep-1")!!.mediaType)
    }

    @Test
    fun searchMatchesTitleSeriesOrAuthorAndHidesExpiredSamplesAndOtherTypes() {
        // A matches by series, B by author, C is a subscription ending in an hour, D one that
        // ended an hour ago, E a sample and F matches nothing.
        store(book("A", "Zeta", series = "Harbor Lights"), book("B", "Alpha", author = "Ann Harbor"),
              book("C", "Mid", Product.productTypeSubscriptionKey, end = now + 3600, series = "Harbor Lights"),
              book("D", "Gone", Product.productTypeSubscriptionKey, end = now - 3600, series = "Harbor Lights"),
              book("E", "Harbor sample", Product.productTypeSamplesKey), book("F", "Other"))

        // With All, expired D and sample E are left out although both match; B, C, A follows the
        // title order Alpha, Mid, Zeta.
        assertEquals(listOf("B", "C", "A"), search("harbor"))
        // Upper-case text still matches, and Owned keeps only the owned rows A and B.
        assertEquals(listOf("B", "A"), search("HARBOR", TypeSelection.Owned))
        assertEquals(listOf("C"), search("harbor", TypeSelection.Subscriptions))
        // Samples appear only when they are asked for.
        assertEquals(listOf("E"), search("harbor", TypeSelection.Sample))
    }

    @Test
    fun downloadStateFollowsTheDownloaderAndDrivesThePlaybackFilter() {
        store(book("A", "Alpha"), book("B", "Beta"))
        // Links downloader id 41 and a file path to row A; the later updates find the row by that
        // id alone.
        LibraryDbHelper.initDownloadState(app, stored("A"), 41L, "/downloads/A.m4a").blockingGet()
        // Downloader status DOWNLOADING with 30 of 100 bytes maps to DOWNLOAD_IN_PROGRESS and
        // stores both byte counts.
        LibraryDbHelper.updateDownloadState(app, 41L, Status.DOWNLOADING.value, 30, 100).blockingGet()
        stored("A")!!.run {
            assertEquals(DownloadState.DOWNLOAD_IN_PROGRESS, downloadState)
            assertEquals(listOf(30L, 100L), listOf(downloadBytes, downloadBytesTotal))
            assertEquals("/downloads/A.m4a", fileLocation)
        }

        // COMPLETED marks the row downloaded, which moves it from the Streaming filter to the
        // Downloaded filter.
        LibraryDbHelper.updateDownloadState(app, 41L, Status.COMPLETED.value, 100, 100).blockingGet()
        assertTrue(stored("A")!!.isDownloaded)
        assertEquals(listOf("A"), search(null, playback = PlaybackSelection.Downloaded))
        assertEquals(listOf("B"), search(null, playback = PlaybackSelection.Streaming))

        // REMOVED maps back to NOT_DOWNLOADED.
        LibraryDbHelper.updateDownloadState(app, 41L, Status.REMOVED.value, 0, 0).blockingGet()
        assertEquals(DownloadState.NOT_DOWNLOADED, stored("A")!!.downloadState)
        // a callback for a download that no row holds
        LibraryDbHelper.updateDownloadState(app, 99L, Status.DOWNLOADING.value, 1, 2).test()
            .assertError(NoSuchElementException::class.java)
    }

    @Test
    fun bookmarksAreStoredWithTheirDatesAndTheNewerOfLocalAndServerWins() {
        // A second account, so this test's bookmarks come from a different user than the sync
        // tests.
        saveLogin("second@example.test", "quiet-meadow-7")
        store(book("T1005", "Signal from the Dunes"))
        // A random position between 1000 and 999999, so the later checks pass only if this call's
        // value was stored and later read back.
        val position = Random.nextLong(1000, 1_000_000)
        // Stores the position together with the current time as its date, checked below to within
        // 10 seconds.
        LibraryApi.updateBookmark(app, stored("T1005")!!, position).blockingGet()
        val saved = stored("T1005")!!
        assertEquals(position, saved.bookmark)
        assertTrue(Math.abs(saved.bookmarkDate!!.time - System.currentTimeMillis()) < 10_000)

        saved.bookmark = 7L
        // A local date an hour ahead is newer than the server's, so reading bookmark info keeps
        // the local 7.
        saved.bookmarkDate = Date(System.currentTimeMillis() + 3_600_000)
        LibraryDbHelper.updateProduct(app, saved).blockingGet()
        LibraryApi.getBookmarkInfo(app, stored("T1005")!!).blockingGet()
        assertEquals(7L, stored("T1005")!!.bookmark)

        // A date 1000 ms after the epoch is older than the server's, so updating file info takes
        // the server's position, the one sent above.
        saved.bookmarkDate = Date(1000)
        LibraryDbHelper.updateProduct(app, saved).blockingGet()
        stored("T1005")!!.updateFileInfo(app).blockingSubscribe()
        assertEquals(position, stored("T1005")!!.bookmark)
        assertTrue(stored("T1005")!!.streamingUrl!!.endsWith(".wav"))
    }

    @Test
    fun podcastFeedsAreStoredAsChannelsWithTheirEpisodesAndUpdatedInPlace() {
        // Running the update twice makes the second pass hit existing rows; the counts below show
        // it updates them in place rather than adding copies.
        repeat(2) { PodcastApi.updatePodcastChannelData(app).toList().blockingGet() }

        val channels = PodcastDbHelper.getChannels(app).blockingGet()
        assertEquals(5, channels.size)
        val attic = channels.single { it.name == "Voices in the Attic" }
        val episodes = PodcastDbHelper.getEpisodesForChannel(app, attic.id).blockingGet()
        // Episodes come back newest first, by their server ids.
        assertEquals(listOf("attic-003", "attic-002", "attic-001"), episodes.map { it.serverId })
        episodes[0].run {
            assertEquals(MediaType.PODCAST_EPISODE, mediaType)
            // Each episode takes its artwork and player title from its channel.
            assertEquals(attic.imageUrlString, artworkUrl)
            assertEquals("Voices in the Attic", playerTitle)
        }
        assertEquals("attic-002", PodcastDbHelper.getEpisodeWithId(app, episodes[1].id).blockingGet().serverId)
        // An id that no episode has gives NoSuchElementException.
        PodcastDbHelper.getEpisodeWithId(app, Long.MAX_VALUE).test().assertError(NoSuchElementException::class.java)
    }

    @Test
    fun startRemovesExpiredStreamingTitlesWithTheirFiles() {
        // the test's own start ends its removal first (its later steps now run at once), so only the start below sees these rows
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        // The sleep and one pass of the main looper let the earlier removal finish before the rows
        // below exist.
        Thread.sleep(200)
        waitUntil { true }
        // Restores the real new-thread scheduler, so the start below runs its removal on other
        // threads.
        RxJavaPlugins.reset()
        val file = File(app.filesDir, "X.m4a").apply { writeText("audio") }
        // Only X is an expired subscription; Y ends in an hour and Z is owned with no end date.
        store(book("X", "Expired", Product.productTypeSubscriptionKey, end = now - 60).apply { fileLocation = file.path },
              book("Y", "Active", Product.productTypeSubscriptionKey, end = now + 3600), book("Z", "Owned"))

        // Runs the application's start again, which removes the expired streaming titles.
        app.onCreate()
        waitUntil { stored("X") == null }

        // The removal deletes X's file as well as its row, leaving Y and Z.
        assertFalse(file.exists())
        assertEquals(setOf("Y", "Z"), storedIds())
    }

    @Test
    fun providerWritesNotifyTheScreensObservers() {
        val changed = mutableSetOf<String>()
        // Registers on both tables with descendants included; each callback records the last path
        // segment of its URI, such as "product".
        for (uri in listOf(ProductColumns.CONTENT_URI, PodcastChannelColumns.CONTENT_URI)) {
            app.contentResolver.registerContentObserver(uri, true, GraphicAudioContentObserver(uri,
                object : GraphicAudioContentObserver.DatabaseChangeObserver {
                    override fun databaseDataDidChange() { changed.add(uri.lastPathSegment!!) }
                }))
        }
        // Clears the record, runs one write and waits until the given table has been reported,
        // failing after waitUntil's 15 seconds.
        fun expect(table: String, write: () -> Unit) {
            changed.clear()
            write()
            waitUntil { table in changed }
        }

        // Insert, update and delete on products and an upsert on channels must each notify.
        expect("product") { store(book("A", "Alpha")) }
        expect("product") { LibraryDbHelper.updateProduct(app, stored("A")!!.apply { bookmark = 1L }).blockingGet() }
        expect("product") { LibraryDbHelper.deleteAllProducts(app).blockingGet() }
        expect("podcast_channel") { PodcastDbHelper.upsertChannel(app, PodcastChannel("Show", null)).blockingSubscribe() }
    }

    @Test
    fun logoutForgetsTheTokenInMemoryAndOnDiskAndClearsTheLibrary() {
        saveLogin()
        // Fills the library from the server, which needs the saved token.
        LibraryApi.updateProductsinDBFromNetwork(app).blockingGet()
        assertTrue("T1001" in storedIds())

        // toList blocks until the logout stream completes.
        LibraryApi.forgetDeviceAndClearData(app).toList().blockingGet()

        assertNull(LoginSingleton.getToken())
        // The saved token must be gone too, not only the in-memory one.
        assertNull(PrefUtil.getToken(app))
        assertTrue(storedIds().isEmpty())
    }

    @Test
    fun podcastImageUrlAndPlaybackSpeedKeepTheirOwnKeys() {
        // Speed is stored under the key "7", the same id the channel below uses.
        PrefUtil.setBookPlaybackSpeed(app, "7", 1.5f)
        // Reading imageUrl on a channel built with a context is what writes the URL into PrefUtil
        // here.
        PodcastChannel("Show", "http://img.test/7.png", context = app).apply { id = 7 }.imageUrl

        // Both values are read back under the same id, so neither write overwrote the other.
        assertEquals(1.5f, PrefUtil.getBookPlaybackSpeed(app, "7"), 0f)
        assertEquals("http://img.test/7.png", PrefUtil.getPodcastImageUrl(app, 7))
    }
}
