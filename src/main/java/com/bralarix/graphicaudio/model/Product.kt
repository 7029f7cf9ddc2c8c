/*
 * Holds one library title as a mutable Parceler bean that is built from server JSON through Gson
 * (the @SerializedName keys), from a local ProductCursor row, or from a parcel via
 * Product$$Parcelable. contentValues turns it back into a ProductContentValues row. The update
 * methods hand the object to LibraryApiHelper or LibraryApi to refresh the database, bookmark and
 * download state. equals and hashCode share a fixed subset of fields, so copies that differ only
 * in bookmark, media type or descriptive fields compare equal.
 */
package com.bralarix.graphicaudio.model

import android.content.Context

import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.api.LibraryApiHelper
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductContentValues
import com.bralarix.graphicaudio.provider.product.ProductCursor
import com.bralarix.graphicaudio.provider.product.ProductModel
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import com.google.gson.annotations.SerializedName

import io.reactivex.Observable

import java.util.Date

import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
data class Product @ParcelConstructor
/**
 * The last seven parameters have no defaults, so every call must supply them, and serverId and
 * title must be non-null. uniqueId holds the JSON "Id", and contentValues stores it as the server
 * id.
 */
constructor(override var id: Long = 0,
            @SerializedName("Id")
            override var uniqueId: String? = null,
            override var playerTitle: String? = null,
            @SerializedName("Type")
            override var productType: String? = null,
            @SerializedName("StartDate")
            override var startDate: Long? = null,
            @SerializedName("EndDate")
            override var endDate: Long? = null,
            @SerializedName("Title")
            override var format: String? = null,
            @SerializedName("Image")
            override var artworkUrl: String? = null,
            @SerializedName("Series")
            override var series: String? = null,
            @SerializedName("Episode")
            override var seriesNum: String? = null,
            override var duration: Int? = null,
            @SerializedName("Author")
            override var player2ndSubtitle: String? = null,
            override var downloadState: DownloadState? = null,
            override var downloadId: Long? = null,
            override var downloadBytes: Long? = null,
            override var downloadBytesTotal: Long? = null,
            override var streamingUrl: String? = null,
            override var highQualityUrl: String? = null,
            override var fileLocation: String? = null,
            override var bookmark: Long? = null,
            override var bookmarkDate: Date? = null,
            override var mediaType: MediaType? = null,
            override val serverId: String,
            @SerializedName("ProductName")
            override val title: String,
            override val author: String?,
            override var lowQualityUrl: String?,
            override val description: String?,
            override val datePublished: Date?,
            override val podcastId: Long?
) : ProductModel, DBModel<ProductContentValues>, PlayableMedia, DownloadableMedia {

    //region Properties
    companion object {
        /**
         * These are the values productType is compared against, and isSubscriptionType matches the
         * first one ignoring case.
         */
        const val productTypeSubscriptionKey = "streaming"
        const val productTypeOwnedKey = "owned"
        /**
         * These are display labels for the owned and subscription keys above.
         */
        const val productTypeOwnedDisplayKey = "individual purchases"
        const val productTypeSubscriptionDisplayKey = "streams subscriptions"
        const val productTypeSamplesKey = "sample"
    }

    // Rebuilds a product from a local row. The row's serverId fills both uniqueId and serverId,
    // and its title fills both playerTitle and title. Its author fills both player2ndSubtitle and
    // author. Its lowQualityUrl goes into the streamingUrl slot as well as lowQualityUrl.
    constructor(cursor: ProductCursor) : this(
        cursor.id,
        cursor.serverId,
        cursor.title,
        cursor.productType,
        cursor.startDate,
        cursor.endDate,
        cursor.format,
        cursor.artworkUrl,
        cursor.series,
        cursor.seriesNum,
        cursor.duration,
        cursor.author,
        cursor.downloadState,
        cursor.downloadId,
        cursor.downloadBytes,
        cursor.downloadBytesTotal,
        cursor.lowQualityUrl,
        cursor.highQualityUrl,
        cursor.fileLocation,
        cursor.bookmark,
        cursor.bookmarkDate,
        cursor.mediaType,
        cursor.serverId,
        cursor.title,
        cursor.author,
        cursor.lowQualityUrl,
        cursor.description,
        cursor.datePublished,
        cursor.podcastId
    ) {
        // Overwrites streamingUrl with the low-quality URL, falling back to the high-quality one.
        // For example, low null and high "h" gives "h", and both null leaves it null.
        streamingUrl = lowQualityUrl ?: highQualityUrl
    }

    val isSubscriptionType: Boolean
        get() {
            // The match ignores case, so "Streaming" counts, and a null productType yields false
            // instead of null.
            return productType?.equals(productTypeSubscriptionKey, true) ?: false
        }

    // A missing bookmark reads as position 0.
    override val bookmarkInt: Int
        get() =  bookmark?.toInt() ?: 0
    // Only DOWNLOAD_FINISHED counts, so any other state, or null, gives false.
    override val isDownloaded: Boolean
        get() = downloadState == DownloadState.DOWNLOAD_FINISHED

    // Falls back to an empty string, so this subtitle is never null even without a series.
    override val player1stSubtitle: String
        get() = series ?: ""
    //endregion

    //region Business Methods
    override val contentValues: ProductContentValues
        get() = ProductContentValues().apply {
            // Keys for null fields are left out of the values instead of being set to null.
            // uniqueId, the JSON Id, is written as the server id.
            uniqueId?.let { putServerId(it) }
            productType?.let { putProductType(it) }
            startDate?.let { putStartDate(it) }
            endDate?.let { putEndDate(it) }
            // title is non-null, so it is always put, and let only scopes the call.
            title.let { putTitle(it) }
            format?.let { putFormat(it) }
            artworkUrl?.let { putArtworkUrl(it) }
            // The JSON Author value lives in player2ndSubtitle and is saved under the author
            // column.
            player2ndSubtitle?.let { putAuthor(it) }
            series?.let { putSeries(it) }
            // An empty episode string is skipped just like null, which matches how equals and
            // hashCode treat it.
            seriesNum?.let { if(it.isNotEmpty()) putSeriesNum(it) }
            duration?.let { putDuration(it) }
            downloadState?.let { putDownloadState(it) }
            downloadId?.let { putDownloadId(it) }
            downloadBytes?.let { putDownloadBytes(it) }
            downloadBytesTotal?.let { putDownloadBytesTotal(it) }
            // id, streamingUrl, description, datePublished and podcastId are not written here. The
            // cursor constructor derives streamingUrl again from the two quality URLs.
            lowQualityUrl?.let { putLowQualityUrl(it) }
            highQualityUrl?.let { putHighQualityUrl(it) }
            fileLocation?.let { putFileLocation(it) }
            bookmark?.let { putBookmark(it) }
            bookmarkDate?.let { putBookmarkDate(it) }
            mediaType?.let { putMediaType(it) }
        }

    // Compares only some fields. bookmark, bookmarkDate, mediaType, playerTitle, serverId, author,
    // description, datePublished and podcastId are ignored, so a product whose bookmark moved
    // still equals its earlier copy. Any field added to or removed from this list must change in
    // hashCode too.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check rejects null and every object that is not a Product before the cast
        // below.
        if (other == null || javaClass != other.javaClass) return false

        other as Product

        if (id != other.id) return false
        if (uniqueId != other.uniqueId) return false
        if (title != other.title) return false
        if (productType != other.productType) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (format != other.format) return false
        if (artworkUrl != other.artworkUrl) return false
        if (series != other.series) return false
        // Treats null and empty seriesNum as the same value. For example, "" equals null, but "3"
        // only equals "3".
        if (!seriesNum.isNullOrEmpty()) {
            if (seriesNum != other.seriesNum) return false
        } else {
            if (!other.seriesNum.isNullOrEmpty()) return false
        }
        if (duration != other.duration) return false
        if (player2ndSubtitle != other.player2ndSubtitle) return false
        if (downloadState != other.downloadState) return false
        if (downloadId != other.downloadId) return false
        if (downloadBytes != other.downloadBytes) return false
        if (downloadBytesTotal != other.downloadBytesTotal) return false
        if (streamingUrl != other.streamingUrl) return false
        if (highQualityUrl != other.highQualityUrl) return false
        if (lowQualityUrl != other.lowQualityUrl) return false
        if (fileLocation != other.fileLocation) return false

        return true
    }

    // Mixes exactly the fields that equals compares, with the usual 31 multiplier, and a null
    // field contributes 0.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uniqueId?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (productType?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (artworkUrl?.hashCode() ?: 0)
        result = 31 * result + (series?.hashCode() ?: 0)
        // An empty seriesNum hashes to 0 like null, so a "" copy and a null copy that are equal
        // also share a hash.
        result = 31 * result + (seriesNum?.let { if(it.isNotEmpty()) it.hashCode() else 0 } ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (player2ndSubtitle?.hashCode() ?: 0)
        result = 31 * result + (downloadState?.hashCode() ?: 0)
        result = 31 * result + (downloadId?.hashCode() ?: 0)
        result = 31 * result + (downloadBytes?.hashCode() ?: 0)
        result = 31 * result + (downloadBytesTotal?.hashCode() ?: 0)
        result = 31 * result + (streamingUrl?.hashCode() ?: 0)
        result = 31 * result + (highQualityUrl?.hashCode() ?: 0)
        result = 31 * result + (lowQualityUrl?.hashCode() ?: 0)
        result = 31 * result + (fileLocation?.hashCode() ?: 0)
        return result
    }

    // Passes this object to LibraryApiHelper, which persists it.
    override fun updateInDb(context: Context) = LibraryApiHelper.updateProductInDb(context, this)
    // Emits the Boolean from LibraryApi's bookmark and download refresh for this product.
    override fun updateFileInfo(context: Context): Observable<Boolean> = LibraryApi.refreshBookmarkAndDowloadInfo(context, this)
    // position and limiter pass through unchanged to the helper that updates the bookmark on the
    // server and in the database.
    override fun updateBookmarkInBackground(context: Context, position: Int, limiter: Boolean) = LibraryApiHelper.updateBookmarkOnServerAndDb(context, this, position, limiter)
    //endregion
}
