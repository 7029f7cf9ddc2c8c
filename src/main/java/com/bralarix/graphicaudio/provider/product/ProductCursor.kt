package com.bralarix.graphicaudio.provider.product

import android.database.Cursor
import com.bralarix.graphicaudio.provider.base.AbstractCursor
import java.util.Date

/**
 * Cursor wrapper for the product table.
 */
class ProductCursor(cursor: Cursor): AbstractCursor(cursor), ProductModel {

    /**
    * Primary key.
    */
    override val id: Long
        @Throws(NullPointerException::class)get() {
            // A null _id throws instead of returning a default, because the model declares id
            // non-null.
            return getLongOrNull("_id")
                ?: throw NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition")
            }

    /**
    * Unique server id.
    */
    override val serverId: String
        @Throws(NullPointerException::class)get() {
            // A null server_id throws, since serverId is non-null in the model.
            return getStringOrNull("server_id")
                ?: throw NullPointerException("The value of 'server_id' in the database was null, which is not allowed according to the model definition")
        }

    /**
    * Title.
    */
    override val title: String
        @Throws(NullPointerException::class)get() {
            // The prefixed column name keeps this title apart from "user__title" when product and
            // user rows are read through one cursor.
            return getStringOrNull("product__title")
                ?: throw NullPointerException("The value of 'title' in the database was null, which is not allowed according to the model definition")
        }

    /**
    * Start date of the product.
    */
    override val startDate: Long?
        get() {
            return getLongOrNull("start_date")
        }

    /**
    * End date of the product.
    */
    override val endDate: Long?
        get() {
            return getLongOrNull("end_date")
        }

    /**
    * Author.
    */
    override val author: String?
        get() {
            return getStringOrNull("author")
        }

    /**
    * Format of the product.
    */
    override val format: String?
        get() {
            return getStringOrNull("format")
        }

    /**
    * Series
    */
    override val series: String?
        get() {
            return getStringOrNull("series")
        }

    /**
    * The number of the series this product is from.
    */
    override val seriesNum: String?
        get() {
            return getStringOrNull("series_num")
        }

    /**
    * URL for the product artwork.
    */
    override val artworkUrl: String?
        get() {
            return getStringOrNull("artwork_url")
        }

    /**
    * Length of the product.
    */
    override val duration: Int?
        get() {
            // Duration is read as an Int, so any stored value beyond the Int range will not come
            // back intact.
            return getIntegerOrNull("duration")
        }

    /**
    * Download state of the product.
    */
    override val downloadState: DownloadState?
        get() {
            val index = getIntegerOrNull("download_state")
            // The stored integer is an ordinal into DownloadState. Reordering or removing enum
            // constants changes the meaning of rows already stored. A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException.
            return if (index != null) DownloadState.values()[index] else null
        }

    /**
    * Unique id of the download.
    */
    override val downloadId: Long?
        get() {
            return getLongOrNull("download_id")
        }

    /**
    * Bytes downloaded so far.
    */
    override val downloadBytes: Long?
        get() {
            return getLongOrNull("download_bytes")
        }

    /**
    * Total size of the download.
    */
    override val downloadBytesTotal: Long?
        get() {
            return getLongOrNull("download_bytes_total")
        }

    /**
    * Low quality url.
    */
    override val lowQualityUrl: String?
        get() {
            return getStringOrNull("low_quality_url")
        }

    /**
    * High quality url.
    */
    override val highQualityUrl: String?
        get() {
            return getStringOrNull("high_quality_url")
        }

    /**
    * The relative file location on the device.
    */
    override val fileLocation: String?
        get() {
            return getStringOrNull("file_location")
        }

    /**
    * Last known position.
    */
    override val bookmark: Long?
        get() {
            return getLongOrNull("bookmark")
        }

    /**
    * The date the product was last accessed
    */
    override val bookmarkDate: Date?
        get() {
            return getDateOrNull("bookmark_date")
        }

    /**
    * Product type.
    */
    override val productType: String?
        get() {
            return getStringOrNull("product_type")
        }

    /**
    * Product media type.
    */
    override val mediaType: MediaType?
        get() {
            val index = getIntegerOrNull("media_type")
            // Same ordinal mapping as downloadState: stored rows depend on the order of the
            // MediaType constants, and an out-of-range value throws.
            return if (index != null) MediaType.values()[index] else null
        }

    /**
    * Description of the product.
    */
    override val description: String?
        get() {
            return getStringOrNull("description")
        }

    /**
    * Date the product was added to the database.
    */
    override val datePublished: Date?
        get() {
            return getDateOrNull("date_published")
        }

    /**
    * Id of the podcast that the product is from.
    */
    override val podcastId: Long?
        get() {
            return getLongOrNull("podcast_id")
        }
}
