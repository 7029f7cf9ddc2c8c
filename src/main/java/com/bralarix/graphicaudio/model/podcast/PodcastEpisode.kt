/*
 * Models one podcast episode, filled either from an RSS item element by the Simple XML framework
 * or from a database row through a ProductCursor, and written back to the database through
 * contentValues. The media URL and publish date are worked out when read: getMediaUrl prefers a
 * stored URL over the enclosure, and datePublished prefers a stored Date over parsing the RSS
 * pubDate string, then falls back to the current time. Bookmark updates set the field and then
 * save the whole episode through PodcastApiHelper. equals and hashCode cover most mutable fields,
 * so changing a field while the episode sits in a hash set or map key breaks lookups.
 */
package com.bralarix.graphicaudio.model.podcast

import android.content.Context

import com.bralarix.graphicaudio.api.PodcastApiHelper
import com.bralarix.graphicaudio.model.DBModel
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductContentValues
import com.bralarix.graphicaudio.provider.product.ProductCursor
import com.bralarix.graphicaudio.provider.product.ProductModel
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import com.bralarix.graphicaudio.util.PrefUtil

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

import timber.log.Timber

/**
 * strict = false makes Simple XML skip child elements it has no mapping for. Each mapped property
 * carries both a field and a param annotation so the framework can bind it either way. A missing
 * title or description fails the parse because both are required.
 */
@Root(name = "item", strict = false)
data class PodcastEpisode @JvmOverloads constructor(
        override var id: Long = 0,
        @field:Element(name = "title", required = true)
        @param:Element(name = "title", required = true)
        override var title:String = "",
        @field:Element(name = "description", required = true)
        @param:Element(name = "description", required = true)
        override var description: String? = null,
        @field:Element(name = "enclosure", required = false)
        @param:Element(name = "enclosure", required = false)
        var enclosure: Enclosure? = null,
        @JvmField
        var mediaUrl:String? = null,
        @field:Element(name = "guid", required = false)
        @param:Element(name = "guid", required = false)
        override var serverId:String = "",
        @field:Element(name = "pubDate", required = false)
        @param:Element(name = "pubDate", required = false)
        var publishedDateString: String? = null,
        var imageurl: String? = null,
        var associatedPodcastTitle: String? = null
) : ProductModel, DBModel<ProductContentValues>, PlayableMedia, DownloadableMedia {

    /**
     * These vals are never assigned, so they stay null for every episode.
     */
    override val startDate: Long? = null
    override val endDate: Long? = null
    override val format: String? = null
    override val productType: String? = null
    override val bookmarkDate: Date? = null
    override var uniqueId: String? = null
    override val author: String? = null
    override var lowQualityUrl: String? = null //url for low quality media

    override val seriesNum: String? = null
    override var bookmark: Long? = null

    override val highQualityUrl: String? = null //url for best quality media

    /**
     * Set only by the cursor constructor; episodes parsed from XML leave it null, and
     * datePublished then parses publishedDateString instead.
     */
    var publishedDate: Date? = null
    override var podcastId: Long? = null
    var podcastChannel: PodcastChannel? = null
    override var mediaType: MediaType? = null
    private var context: Context? = null
    override var duration:Int? = null
    override var downloadId: Long? = null
    override var downloadBytes: Long? = null
    override var downloadBytesTotal: Long? = null
    override var downloadState: DownloadState? = null
    override var fileLocation: String? = null


    /**
     * Retrieve the episode media URL: the stored one if set, otherwise the url of the <enclosure> tag.
     */
    fun getMediaUrl(): String? {
        // Copying the mutable property into a local val lets the null check smart-cast, so the
        // value checked is the value returned.
        val url: String? = mediaUrl
        // Return a URL we have locally if it exists
        if (url != null) {
            return url
            // Otherwise, get it from the enclosure
        } else if (enclosure != null && enclosure!!.url != null) {
            // A parsed episode has mediaUrl null, so an enclosure with a url supplies it; with no
            // enclosure, or one without a url, the result is null.
            return enclosure!!.url
        } else {
            return null
        }
    }


    /**
     * Only this form attaches the channel; the two-argument constructor leaves podcastChannel
     * null.
     */
    constructor(cursor: ProductCursor, podcastChannel: PodcastChannel?, context: Context?)
            : this(cursor, context) {
        this.context = context
        this.podcastChannel = podcastChannel
    }

    /**
     * Calling this() applies every primary-constructor default first, then the cursor overwrites
     * fields. mediaUrl and lowQualityUrl both take the low-quality URL column, and enclosure stays
     * null, so getMediaUrl depends only on that column for database episodes. uniqueId copies
     * serverId.
     */
    constructor(cursor: ProductCursor, context: Context?) : this() {
        this.context = context
        id = cursor.id
        title = cursor.title
        description = cursor.description
        mediaUrl = cursor.lowQualityUrl
        serverId = cursor.serverId
        uniqueId = cursor.serverId
        lowQualityUrl = cursor.lowQualityUrl
        publishedDate = cursor.datePublished
        podcastId = cursor.podcastId

        downloadId = cursor.downloadId
        downloadBytes = cursor.downloadBytes
        downloadBytesTotal = cursor.downloadBytesTotal
        downloadState = cursor.downloadState
        fileLocation = cursor.fileLocation
        bookmark = cursor.bookmark


        mediaType = cursor.mediaType
        imageurl = cursor.artworkUrl
        associatedPodcastTitle = cursor.series
        duration = cursor.duration

        // Fall back to the artwork stored for the podcast
        if(imageurl == null && context != null) {
            // podcastId!! throws when the row has neither artwork nor a podcast id and a context
            // was passed; with a null context no fallback is tried.
            imageurl = PrefUtil.getPodcastImageUrl(context, podcastId!!)
        }

    }


    /**
     * Builds a fresh object on each read, adding an entry only for non-null fields. title and
     * serverId are non-null types, so they are always added. datePublished never returns null, so
     * a date is always written, which is the current time when no stored or parsable date exists.
     * Download fields, uniqueId and fileLocation are not included.
     */
    override val contentValues: ProductContentValues get() {
        val values = ProductContentValues()

        if (title != null) {
            values.putTitle(title)
        }
        if (description != null) {
            values.putDescription(description)
        }
        if(getMediaUrl() != null) {
            values.putLowQualityUrl(getMediaUrl())
        }
        if (serverId != null) {
            values.putServerId(serverId)
        }
        if(datePublished != null) {
            values.putDatePublished(datePublished)
        }
        if (podcastId != null) {
            values.putPodcastId(podcastId)
        }
        if (mediaType != null) {
            values.putMediaType(mediaType)
        }
        if (imageurl != null) {
            values.putArtworkUrl(imageurl)
        }
        if (associatedPodcastTitle != null) {
            values.putSeries(associatedPodcastTitle)
        }
        if (duration != null) {
            values.putDuration(duration)
        }
        if(bookmark != null)
        {
            values.putBookmark(bookmark)
        }

        return values
    }

    override val bookmarkInt: Int get() {
        // A null bookmark reads as 0; toInt keeps only the low 32 bits of larger values.
        return bookmark?.toInt() ?: 0
    }

    override val player1stSubtitle: String get() {
        return title
    }

    override val player2ndSubtitle: String get() {
        return ""
    }

    override val streamingUrl: String? get() {
        return getMediaUrl()
    }

    override val isDownloaded: Boolean get() {
        // Only the finished state counts; a running, paused or null state returns false.
        return downloadState == DownloadState.DOWNLOAD_FINISHED
    }

    override fun updateInDb(context: Context) {
        PodcastApiHelper.updateEpisodeInDb(context, this)
    }

    /**
     * Emits true at once without reading or changing any file data.
     */
    override fun updateFileInfo(context: Context): Observable<Boolean> {
        return  Observable.just<Boolean>(true)
    }

    /**
     * limiter is not used. Each call stores the position and saves the whole episode, not just the
     * bookmark column.
     */
    override fun updateBookmarkInBackground(context: Context, position: Int, limiter: Boolean) {
        this.bookmark = position.toLong()

        PodcastApiHelper.updateEpisodeInDb(context, this)
    }

    override val series: String? get() {
        return associatedPodcastTitle
    }

    override val artworkUrl: String? get() {
        return imageurl
    }

    /**
     * The player shows the podcast title here and the episode title as the first subtitle.
     */
    override val playerTitle: String? get() {
       return series
    }

    /**
     * Order: stored Date, then the parsed RSS string, then now. The result is not cached, so every
     * read parses again, and when it falls back to now, each read returns a later time.
     */
    override val datePublished: Date get() {

        var date = publishedDate

        if(date == null) {

            if (publishedDateString != null) {

                // RSS dates use English day and month names
                val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)

                try {
                    date = formatter.parse(publishedDateString)
                } catch (e: Exception) {
                    // Only a debug log is written; the failure is absorbed and the date falls
                    // through to the current time.
                    Timber.d("Date parsing error!")
                    date =null
                }
            }
        }

        if(date == null)
            date = Date()

        return date
    }

    /**
     * Takes a non-null Long, unlike the nullable property setter.
     */
    fun setPodcastId(podcastId: Long) {
        this.podcastId = podcastId
    }

    /**
     * Replaces the data-class equals so it also compares body properties. artworkUrl and
     * playerTitle read imageurl and associatedPodcastTitle; uniqueId, lowQualityUrl,
     * associatedPodcastTitle as a field and context are otherwise not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val episode = other as PodcastEpisode

        if (id != episode.id) return false
        if (title != episode.title) return false
        if (description != episode.description) return false
        if (enclosure != episode.enclosure) return false
        if (mediaUrl != episode.mediaUrl) return false
        if (serverId != episode.serverId) return false
        if (publishedDateString != episode.publishedDateString) return false
        if (publishedDate != episode.publishedDate) return false
        if (podcastId != episode.podcastId) return false
        if (podcastChannel != episode.podcastChannel) return false
        if (mediaType != episode.mediaType) return false
        if (artworkUrl != episode.artworkUrl) return false
        if (playerTitle != episode.playerTitle) return false
        if (duration != episode.duration) return false
        if (downloadId != episode.downloadId) return false
        if (downloadBytes != episode.downloadBytes) return false
        if (downloadBytesTotal != episode.downloadBytesTotal) return false
        if (downloadState != episode.downloadState) return false
        if (fileLocation != episode.fileLocation) return false

        return bookmark == episode.bookmark
    }

    override fun hashCode(): Int {
        // XORs the high and low halves of the Long id into an Int, matching Long.hashCode. The
        // same fields as equals are then folded in with multiplier 31, with null as 0, so episodes
        // that are equal hash equally.
        var result = (id xor (id ushr 32)).toInt()
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (enclosure?.hashCode() ?: 0)
        result = 31 * result + (mediaUrl?.hashCode() ?: 0)
        result = 31 * result + serverId.hashCode()
        result = 31 * result + (publishedDateString?.hashCode() ?: 0)
        result = 31 * result + (publishedDate?.hashCode() ?: 0)
        result = 31 * result + (podcastId?.hashCode() ?: 0)
        result = 31 * result + (podcastChannel?.hashCode() ?: 0)
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (artworkUrl?.hashCode() ?: 0)
        result = 31 * result + (playerTitle?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (downloadId?.hashCode() ?: 0)
        result = 31 * result + (downloadBytes?.hashCode() ?: 0)
        result = 31 * result + (downloadBytesTotal?.hashCode() ?: 0)
        result = 31 * result + (downloadState?.hashCode() ?: 0)
        result = 31 * result + (fileLocation?.hashCode() ?: 0)
        result = 31 * result + (bookmark?.hashCode() ?: 0)
        return result
    }
}
