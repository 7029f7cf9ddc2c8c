/*
 * Defines the product table's name, content URI and column names. ALL_COLUMNS lists every column,
 * and hasColumns checks whether a projection needs any column other than _id. ProductContentValues
 * writes under these constants, so renaming one changes which column is read or written.
 */
package com.bralarix.graphicaudio.provider.product

import android.net.Uri
import android.provider.BaseColumns

object ProductColumns : BaseColumns {

    const val TABLE_NAME = "product"

    val CONTENT_URI: Uri = Uri.parse("content://com.bralarix.graphicaudio.provider/" + TABLE_NAME)

    const val _ID = "_id"

    const val SERVER_ID = "server_id"

    /**
     * The stored column name is product__title, not title, so any query naming this column must
     * use this exact string.
     */
    const val TITLE = "product__title"

    const val START_DATE = "start_date"

    const val END_DATE = "end_date"

    const val AUTHOR = "author"

    const val FORMAT = "format"

    const val SERIES = "series"

    const val SERIES_NUM = "series_num"

    const val ARTWORK_URL = "artwork_url"

    const val DURATION = "duration"

    /**
     * Holds a DownloadState ordinal, e.g. 2 for DOWNLOAD_FINISHED, as written by putDownloadState.
     */
    const val DOWNLOAD_STATE = "download_state"
    
    const val DOWNLOAD_ID = "download_id"

    const val DOWNLOAD_BYTES = "download_bytes"

    const val DOWNLOAD_BYTES_TOTAL = "download_bytes_total"

    const val LOW_QUALITY_URL = "low_quality_url"

    const val HIGH_QUALITY_URL = "high_quality_url"

    const val FILE_LOCATION = "file_location"

    const val BOOKMARK = "bookmark"

    /**
     * Epoch milliseconds, from Date.time or a raw Long.
     */
    const val BOOKMARK_DATE = "bookmark_date"

    const val PRODUCT_TYPE = "product_type"

    /**
     * Holds a MediaType ordinal: 0 for BOOK, 1 for PODCAST_EPISODE.
     */
    const val MEDIA_TYPE = "media_type"

    const val DESCRIPTION = "description"

    /**
     * Epoch milliseconds, like BOOKMARK_DATE.
     */
    const val DATE_PUBLISHED = "date_published"

    const val PODCAST_ID = "podcast_id"

    /**
     * Lists _ID first and then every other column in declaration order, 25 in all.
     */
    val ALL_COLUMNS: Array<String> = arrayOf<String>(_ID, SERVER_ID, TITLE, START_DATE, END_DATE, AUTHOR, FORMAT, SERIES, SERIES_NUM, ARTWORK_URL, DURATION, DOWNLOAD_STATE, DOWNLOAD_ID, DOWNLOAD_BYTES, DOWNLOAD_BYTES_TOTAL, LOW_QUALITY_URL, HIGH_QUALITY_URL, FILE_LOCATION, BOOKMARK, BOOKMARK_DATE, PRODUCT_TYPE, MEDIA_TYPE, DESCRIPTION, DATE_PUBLISHED, PODCAST_ID)

    /**
     * Null, so no default sort order is defined here.
     */
    val DEFAULT_ORDER: String? = null

    /**
     * A null projection means all columns and returns true. Otherwise it is true if any entry
     * equals a non-id column or contains one after a dot, so product.author matches. A projection
     * of only _id or product._id returns false.
     */
    fun hasColumns(projection: Array<String>?) : Boolean {
        if (projection == null) return true

        // A new column must be added to this chain as well as to ALL_COLUMNS, or projections
        // naming only that column return false.
        return projection.any { s ->
            s == SERVER_ID || s.contains(".$SERVER_ID") ||
                    s == TITLE || s.contains(".$TITLE")||
                    s == START_DATE || s.contains(".$START_DATE")||
                    s == END_DATE || s.contains(".$END_DATE")||
                    s == AUTHOR || s.contains(".$AUTHOR")||
                    s == FORMAT || s.contains(".$FORMAT")||
                    s == SERIES || s.contains(".$SERIES")||
                    s == SERIES_NUM || s.contains(".$SERIES_NUM")||
                    s == ARTWORK_URL || s.contains(".$ARTWORK_URL")||
                    s == DURATION || s.contains(".$DURATION")||
                    s == DOWNLOAD_STATE || s.contains(".$DOWNLOAD_STATE")||
                    s == DOWNLOAD_ID || s.contains(".$DOWNLOAD_ID")||
                    s == DOWNLOAD_BYTES || s.contains(".$DOWNLOAD_BYTES")||
                    s == DOWNLOAD_BYTES_TOTAL || s.contains(".$DOWNLOAD_BYTES_TOTAL")||
                    s == LOW_QUALITY_URL || s.contains(".$LOW_QUALITY_URL")||
                    s == HIGH_QUALITY_URL || s.contains(".$HIGH_QUALITY_URL")||
                    s == FILE_LOCATION || s.contains(".$FILE_LOCATION")||
                    s == BOOKMARK || s.contains(".$BOOKMARK")||
                    s == BOOKMARK_DATE || s.contains(".$BOOKMARK_DATE")||
                    s == PRODUCT_TYPE || s.contains(".$PRODUCT_TYPE")||
                    s == MEDIA_TYPE || s.contains(".$MEDIA_TYPE")||
                    s == DESCRIPTION || s.contains(".$DESCRIPTION")||
                    s == DATE_PUBLISHED || s.contains(".$DATE_PUBLISHED")||
                    s == PODCAST_ID || s.contains(".$PODCAST_ID")
        }
    }

}
