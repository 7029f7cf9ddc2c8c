package com.bralarix.graphicaudio.provider.user

import android.database.Cursor
import com.bralarix.graphicaudio.provider.base.AbstractCursor
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import java.util.Date

/**
 * Cursor wrapper for the [UserColumns.TABLE_NAME] table.
 */
class UserCursor(cursor: Cursor): AbstractCursor(cursor), UserModel {
    /**
     * Primary key.
     */
    override val id: Long
        get() {
            // A null _id throws, since the model declares id non-null.
            return getLongOrNull(UserColumns._ID)
                ?: throw NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition")
        }

    /**
     * Title.
     */
    override val title: String
        get() {
            // TITLE is "user__title", distinct from the product's "product__title", so both titles
            // can be read from one joined row.
            return getStringOrNull(UserColumns.TITLE)
                ?: throw NullPointerException("The value of 'title' in the database was null, which is not allowed according to the model definition")
        }

    /**
     * The product id that this user is currently playing.
     */
    override val currentProductId: Long?
        get() {
            // Null when the user row has no current product.
            return getLongOrNull(UserColumns.CURRENT_PRODUCT_ID)
        }

    /**
     * Unique server id.
     */
    val productServerId: String?
        get() = getStringOrNull("server_id")

    /**
     * Title.
     */
    val productTitle: String?
        get() = getStringOrNull("product__title")

    /**
     * Start date of the product.
     */
    val productStartDate: Long?
        get() = getLongOrNull("start_date")

    /**
     * End date of the product.
     */
    val productEndDate: Long?
        get() = getLongOrNull("end_date")

    /**
     * Author.
     */
    val productAuthor: String?
        get() = getStringOrNull("author")

    /**
     * Format of the product.
     */
    val productFormat: String?
        get() = getStringOrNull("format")

    /**
     * Series
     */
    val productSeries: String?
        get() = getStringOrNull("series")

    /**
     * The number of the series this product is from.
     */
    val productSeriesNum: Int?
        get() = getIntegerOrNull("series_num")

    /**
     * URL for the product artwork.
     */
    val productArtworkUrl: String?
        get() = getStringOrNull("artwork_url")

    /**
     * Length of the product.
     */
    val productDuration: Int?
        get() = getIntegerOrNull("duration")

    /**
     * Download state of the product.
     */
    val productDownloadState: DownloadState?
        get() {
            // The product values in this class are read by bare column name. They depend on those
            // names not clashing with user columns in the same cursor. productSeriesNum reads
            // series_num as an Int here, while ProductCursor reads it as a String.
            val index = getIntegerOrNull("download_state")
            // The stored integer is a DownloadState ordinal, so reordering the enum changes the
            // meaning of existing rows. An out-of-range value throws.
            return if (index != null) DownloadState.values()[index] else null
        }

    /**
     * Unique id of the download.
     */
    val productDownloadId: Long?
        get() = getLongOrNull("download_id")

    /**
     * Bytes downloaded so far.
     */
    val productDownloadBytes: Long?
        get() = getLongOrNull("download_bytes")

    /**
     * Total size of the download.
     */
    val productDownloadBytesTotal: Long?
        get() = getLongOrNull("download_bytes_total")

    /**
     * Low quality url.
     */
    val productLowQualityUrl: String?
        get() = getStringOrNull("low_quality_url")

    /**
     * High quality url.
     */
    val productHighQualityUrl: String?
        get() = getStringOrNull("high_quality_url")

    /**
     * The relative file location on the device.
     */
    val productFileLocation: String?
        get() = getStringOrNull("file_location")

    /**
     * Last known position.
     */
    val productBookmark: Long?
        get() = getLongOrNull("bookmark")

    /**
     * The date the product was last accessed
     */
    val productBookmarkDate: Date?
        get() = getDateOrNull("bookmark_date")

    /**
     * Product type.
     */
    val productProductType: String?
        get() = getStringOrNull("product_type")

    /**
     * Product media type.
     */
    val productMediaType: MediaType?
        get() {
            val index = getIntegerOrNull("media_type")
            // The stored integer is a MediaType ordinal, with the same reordering and out-of-range
            // rules as the download state.
            return if (index != null) MediaType.values()[index] else null
        }

    /**
     * Description of the product.
     */
    val productDescription: String?
        get() = getStringOrNull("description")

    /**
     * Date the product was added to the database.
     */
    val productDatePublished: Date?
        get() = getDateOrNull("date_published")

    /**
     * Id of the podcast that the product is from.
     */
    val productPodcastId: Long?
        get() = getLongOrNull("podcast_id")
}
