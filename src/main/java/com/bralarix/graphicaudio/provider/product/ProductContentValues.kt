/*
 * Collects product column values through chained put calls, each writing into the inherited
 * mContentValues and returning this, then applies them to matching rows with update. Enums are
 * stored as ordinals and Date values as Date.time milliseconds, with Long overloads taking raw
 * milliseconds for the same columns. Each nullable column has a Null variant, while server id and
 * title take only non-null Strings.
 */
package com.bralarix.graphicaudio.provider.product

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.bralarix.graphicaudio.provider.base.AbstractContentValues

import java.util.Date

class ProductContentValues : AbstractContentValues<ProductContentValues>() {

    /**
     * Returns the product table's content URI for the base class.
     */
    override fun baseUri(): Uri {
        return ProductColumns.CONTENT_URI
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    fun update(contentResolver: ContentResolver, where: ProductSelection?): Int {
        // Sends the collected values to the resolver and returns its updated-row count. A null
        // where passes a null selection and null args, and uri()!! throws if uri() is null.
        return contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * Same as the resolver overload, but uses the context's contentResolver.
     */
    fun update(context: Context, where: ProductSelection?): Int {
        return context.contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * Takes a non-null String and has no Null variant.
     */
    fun putServerId(value: String): ProductContentValues {
        mContentValues.put(ProductColumns.SERVER_ID, value)
        return this
    }

    /**
     * Writes under product__title, the TITLE constant.
     */
    fun putTitle(value: String): ProductContentValues {
        mContentValues.put(ProductColumns.TITLE, value)
        return this
    }

    /**
     * A null argument stores a null entry, just as putStartDateNull does. Each put replaces any
     * earlier value for the same column, so putStartDate(5) followed by putStartDateNull() leaves
     * null.
     */
    fun putStartDate(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.START_DATE, value)
        return this
    }

    fun putStartDateNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.START_DATE)
        return this
    }

    /**
     * Same null handling as putStartDate.
     */
    fun putEndDate(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.END_DATE, value)
        return this
    }

    fun putEndDateNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.END_DATE)
        return this
    }

    fun putAuthor(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.AUTHOR, value)
        return this
    }

    fun putAuthorNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.AUTHOR)
        return this
    }

    fun putFormat(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.FORMAT, value)
        return this
    }

    fun putFormatNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.FORMAT)
        return this
    }

    fun putSeries(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.SERIES, value)
        return this
    }

    fun putSeriesNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.SERIES)
        return this
    }

    fun putSeriesNum(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.SERIES_NUM, value)
        return this
    }

    fun putSeriesNumNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.SERIES_NUM)
        return this
    }

    fun putArtworkUrl(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.ARTWORK_URL, value)
        return this
    }

    fun putArtworkUrlNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.ARTWORK_URL)
        return this
    }

    /**
     * Duration is stored as an Int.
     */
    fun putDuration(value: Int?): ProductContentValues {
        mContentValues.put(ProductColumns.DURATION, value)
        return this
    }

    fun putDurationNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DURATION)
        return this
    }

    /**
     * Stores the ordinal, so DOWNLOAD_IN_PROGRESS becomes 1. A null state makes value?.ordinal
     * null, which stores null.
     */
    fun putDownloadState(value: DownloadState?): ProductContentValues {
        mContentValues.put(ProductColumns.DOWNLOAD_STATE, value?.ordinal)
        return this
    }

    fun putDownloadStateNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DOWNLOAD_STATE)
        return this
    }

    fun putDownloadId(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.DOWNLOAD_ID, value)
        return this
    }

    fun putDownloadIdNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DOWNLOAD_ID)
        return this
    }

    /**
     * Nothing here checks this value against DOWNLOAD_BYTES_TOTAL.
     */
    fun putDownloadBytes(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.DOWNLOAD_BYTES, value)
        return this
    }

    fun putDownloadBytesNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DOWNLOAD_BYTES)
        return this
    }

    fun putDownloadBytesTotal(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.DOWNLOAD_BYTES_TOTAL, value)
        return this
    }

    fun putDownloadBytesTotalNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DOWNLOAD_BYTES_TOTAL)
        return this
    }

    fun putLowQualityUrl(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.LOW_QUALITY_URL, value)
        return this
    }

    fun putLowQualityUrlNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.LOW_QUALITY_URL)
        return this
    }

    fun putHighQualityUrl(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.HIGH_QUALITY_URL, value)
        return this
    }

    fun putHighQualityUrlNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.HIGH_QUALITY_URL)
        return this
    }

    fun putFileLocation(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.FILE_LOCATION, value)
        return this
    }

    fun putFileLocationNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.FILE_LOCATION)
        return this
    }

    /**
     * Stores the Long as given, with no unit applied.
     */
    fun putBookmark(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.BOOKMARK, value)
        return this
    }

    fun putBookmarkNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.BOOKMARK)
        return this
    }

    /**
     * Stores Date.time in epoch milliseconds, so Date(1000) becomes 1000; null stores null.
     */
    fun putBookmarkDate(value: Date?): ProductContentValues {
        mContentValues.put(ProductColumns.BOOKMARK_DATE, value?.time)
        return this
    }

    fun putBookmarkDateNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.BOOKMARK_DATE)
        return this
    }

    /**
     * Raw-millisecond overload that writes the same column as the Date version, so both store the
     * same form.
     */
    fun putBookmarkDate(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.BOOKMARK_DATE, value)
        return this
    }

    fun putProductType(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.PRODUCT_TYPE, value)
        return this
    }

    fun putProductTypeNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.PRODUCT_TYPE)
        return this
    }

    /**
     * Stores the ordinal: BOOK is 0 and PODCAST_EPISODE is 1; null stores null.
     */
    fun putMediaType(value: MediaType?): ProductContentValues {
        mContentValues.put(ProductColumns.MEDIA_TYPE, value?.ordinal)
        return this
    }

    fun putMediaTypeNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.MEDIA_TYPE)
        return this
    }

    fun putDescription(value: String?): ProductContentValues {
        mContentValues.put(ProductColumns.DESCRIPTION, value)
        return this
    }

    fun putDescriptionNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DESCRIPTION)
        return this
    }

    /**
     * Same Date.time conversion as putBookmarkDate.
     */
    fun putDatePublished(value: Date?): ProductContentValues {
        mContentValues.put(ProductColumns.DATE_PUBLISHED, value?.time)
        return this
    }

    fun putDatePublishedNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.DATE_PUBLISHED)
        return this
    }

    /**
     * Long overload for the same column; pass milliseconds to match the Date version.
     */
    fun putDatePublished(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.DATE_PUBLISHED, value)
        return this
    }

    /**
     * Stores the id as given, with no check that it exists.
     */
    fun putPodcastId(value: Long?): ProductContentValues {
        mContentValues.put(ProductColumns.PODCAST_ID, value)
        return this
    }

    /**
     * Stores null in podcast_id.
     */
    fun putPodcastIdNull(): ProductContentValues {
        mContentValues.putNull(ProductColumns.PODCAST_ID)
        return this
    }
}
