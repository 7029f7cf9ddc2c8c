/*
 * Builds a filter and sort order over the product content provider table through chained calls,
 * then runs it as a query that returns ProductCursor rows. Each column method passes a column name
 * and its values to a condition or ordering helper inherited from AbstractSelection, then returns
 * this. So a chain such as ProductSelection().author(a).orderByTitle() accumulates its state in
 * one object. The two query methods and getCursorLoader read that state back through uri(), sel(),
 * args() and order(), so every condition must be added before a query or loader is created.
 */
package com.bralarix.graphicaudio.provider.product

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.loader.content.CursorLoader

import com.bralarix.graphicaudio.provider.base.AbstractSelection

import java.util.Date

/**
 * Selection for the `product` table.
 */
class ProductSelection : AbstractSelection<ProductSelection>() {
    /**
     * Returns ProductColumns.CONTENT_URI as the base URI that AbstractSelection works from; the
     * query methods below obtain the URI by calling uri() rather than this method.
     */
    override fun baseUri(): Uri {
        return ProductColumns.CONTENT_URI
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from storage that isn't going to be used.
     * @return A `ProductCursor` object, which is positioned before the first entry, or null.
     */
    @JvmOverloads
    fun query(contentResolver: ContentResolver, projection: Array<String>? = null): ProductCursor? {
        // uri()!! throws NullPointerException if the base yields a null URI. A null cursor from
        // the resolver is returned as null rather than wrapped, so callers must check the result
        // before reading rows and must close the cursor when done. @JvmOverloads also gives Java
        // callers a one-argument form with projection null.
        val cursor = contentResolver.query(uri()!!, projection, sel(), args(), order()) ?: return null
        return ProductCursor(cursor)
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is discouraged to prevent reading data from storage that isn't going to be used.
     * @return A `ProductCursor` object, which is positioned before the first entry, or null.
     */
    @JvmOverloads
    fun query(context: Context, projection: Array<String>? = null): ProductCursor? {
        // Behaves like the ContentResolver overload but resolves through context.contentResolver,
        // with the same null and closing rules for the returned cursor.
        val cursor = context.contentResolver.query(uri()!!, projection, sel(), args(), order()) ?: return null
        return ProductCursor(cursor)
    }

    /**
     * Creates a [CursorLoader] that wraps the [ProductCursor] created by this class.
     */
    override fun getCursorLoader(context: Context, projection: Array<String>?): CursorLoader {
        // sel(), args() and order() are evaluated once here, as constructor arguments. Because the
        // selection string is captured now, conditions added to this object after the loader is
        // built are not part of that loader's query.
        return object : CursorLoader(context, uri()!!, projection, sel(), args(), order()) {
            override fun loadInBackground(): Cursor {
                // Wraps the raw cursor so loader callbacks receive a ProductCursor. The !! throws
                // if the parent load returns null, which CursorLoader does when the resolver
                // returns no cursor.
                return ProductCursor(super.loadInBackground()!!)
            }
        }
    }

    /**
     * Matches a single non-null row id. The column name carries the product. table prefix, unlike
     * the other column names in this class.
     */
    fun id(value: Long): ProductSelection {
        addEquals("product._id", value)
        return this
    }

    fun idNot(vararg value: Long): ProductSelection {
        // value arrives as a primitive LongArray, and toTypedArray boxes it into Array<Long> so it
        // can be spread into the base vararg. For example, idNot(3, 7) becomes
        // addNotEquals("product._id", 3L, 7L).
        addNotEquals("product._id", *value.toTypedArray())
        return this
    }

    @JvmOverloads
    fun orderById(desc: Boolean = false): ProductSelection {
        orderBy("product._id", desc)
        return this
    }

    /**
     * Hands every given value, nulls included, to addEquals for server_id. How several values or a
     * null become SQL is decided by AbstractSelection, not here.
     */
    fun serverId(vararg value: String?): ProductSelection {
        addEquals("server_id", *value)
        return this
    }

    fun serverIdNot(vararg value: String?): ProductSelection {
        addNotEquals("server_id", *value)
        return this
    }

    /**
     * desc true asks for descending order and false for ascending; the no-argument overload below
     * is identical to passing false.
     */
    fun orderByServerId(desc: Boolean): ProductSelection {
        orderBy("server_id", desc)
        return this
    }

    fun orderByServerId(): ProductSelection {
        orderBy("server_id", false)
        return this
    }

    /**
     * The column string is product__title, with a double underscore, not title. Every title method
     * must use this exact string for conditions to hit the right column.
     */
    fun title(vararg value: String?): ProductSelection {
        addEquals("product__title", *value)
        return this
    }

    fun titleNot(vararg value: String?): ProductSelection {
        addNotEquals("product__title", *value)
        return this
    }

    /**
     * No wildcard characters are added here; the values reach addLike exactly as passed.
     * titleContains instead leaves building the match to addContains.
     */
    fun titleLike(vararg value: String?): ProductSelection {
        addLike("product__title", *value)
        return this
    }

    fun titleContains(vararg value: String?): ProductSelection {
        addContains("product__title", *value)
        return this
    }

    fun orderByTitle(desc: Boolean): ProductSelection {
        orderBy("product__title", desc)
        return this
    }

    fun orderByTitle(): ProductSelection {
        orderBy("product__title", false)
        return this
    }

    /**
     * Equality and inequality accept nullable varargs, but the Gt, GtEq, Lt and LtEq variants
     * below take one non-null Long, so a range bound can never be null.
     */
    fun startDate(vararg value: Long?): ProductSelection {
        addEquals("start_date", *value)
        return this
    }

    fun startDateNot(vararg value: Long?): ProductSelection {
        addNotEquals("start_date", *value)
        return this
    }

    /**
     * Gt excludes its bound and GtEq includes it. For a row whose start_date is 100,
     * startDateGt(100) leaves it out, while startDateGtEq(100) keeps it.
     */
    fun startDateGt(value: Long): ProductSelection {
        addGreaterThan("start_date", value)
        return this
    }

    fun startDateGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("start_date", value)
        return this
    }

    /**
     * Chaining a lower and an upper bound, such as startDateGtEq(100).startDateLt(200), adds two
     * separate conditions to the same selection.
     */
    fun startDateLt(value: Long): ProductSelection {
        addLessThan("start_date", value)
        return this
    }

    fun startDateLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("start_date", value)
        return this
    }

    fun orderByStartDate(desc: Boolean): ProductSelection {
        orderBy("start_date", desc)
        return this
    }

    fun orderByStartDate(): ProductSelection {
        orderBy("start_date", false)
        return this
    }

    /**
     * Unlike startDate, this takes one nullable Long rather than a vararg, so a single call can
     * match only one end_date value. endDateNot still accepts several.
     */
    fun endDate(value: Long?): ProductSelection {
        addEquals("end_date", value)
        return this
    }

    fun endDateNot(vararg value: Long?): ProductSelection {
        addNotEquals("end_date", *value)
        return this
    }

    fun endDateGt(value: Long): ProductSelection {
        addGreaterThan("end_date", value)
        return this
    }

    fun endDateGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("end_date", value)
        return this
    }

    fun endDateLt(value: Long): ProductSelection {
        addLessThan("end_date", value)
        return this
    }

    fun endDateLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("end_date", value)
        return this
    }

    fun orderByEndDate(desc: Boolean): ProductSelection {
        orderBy("end_date", desc)
        return this
    }

    fun orderByEndDate(): ProductSelection {
        orderBy("end_date", false)
        return this
    }

    /**
     * author follows the same pattern as title: equality, inequality, Like, Contains and ordering,
     * all on the plain author column.
     */
    fun author(vararg value: String?): ProductSelection {
        addEquals("author", *value)
        return this
    }

    fun authorNot(vararg value: String?): ProductSelection {
        addNotEquals("author", *value)
        return this
    }

    /**
     * Values pass through to addLike unchanged, so any pattern syntax comes from the caller.
     */
    fun authorLike(vararg value: String?): ProductSelection {
        addLike("author", *value)
        return this
    }

    fun authorContains(vararg value: String?): ProductSelection {
        addContains("author", *value)
        return this
    }

    fun orderByAuthor(desc: Boolean): ProductSelection {
        orderBy("author", desc)
        return this
    }

    fun orderByAuthor(): ProductSelection {
        orderBy("author", false)
        return this
    }

    /**
     * format offers only equality, inequality and ordering; there is no Like or Contains variant
     * for it.
     */
    fun format(vararg value: String?): ProductSelection {
        addEquals("format", *value)
        return this
    }

    fun formatNot(vararg value: String?): ProductSelection {
        addNotEquals("format", *value)
        return this
    }

    fun orderByFormat(desc: Boolean): ProductSelection {
        orderBy("format", desc)
        return this
    }

    fun orderByFormat(): ProductSelection {
        orderBy("format", false)
        return this
    }

    fun series(vararg value: String?): ProductSelection {
        addEquals("series", *value)
        return this
    }

    fun seriesNot(vararg value: String?): ProductSelection {
        addNotEquals("series", *value)
        return this
    }

    /**
     * seriesLike and seriesContains give series the same pattern matching as title and author.
     */
    fun seriesLike(vararg value: String?): ProductSelection {
        addLike("series", *value)
        return this
    }

    fun seriesContains(vararg value: String?): ProductSelection {
        addContains("series", *value)
        return this
    }

    fun orderBySeries(desc: Boolean): ProductSelection {
        orderBy("series", desc)
        return this
    }

    fun orderBySeries(): ProductSelection {
        orderBy("series", false)
        return this
    }

    /**
     * series_num takes Int values, so its range methods take Int rather than Long.
     */
    fun seriesNum(vararg value: Int?): ProductSelection {
        addEquals("series_num", *value)
        return this
    }

    fun seriesNumNot(vararg value: Int?): ProductSelection {
        addNotEquals("series_num", *value)
        return this
    }

    /**
     * With value 2, seriesNumGt(2) leaves out a row holding 2, whereas seriesNumGtEq(2) keeps it.
     */
    fun seriesNumGt(value: Int): ProductSelection {
        addGreaterThan("series_num", value)
        return this
    }

    fun seriesNumGtEq(value: Int): ProductSelection {
        addGreaterThanOrEquals("series_num", value)
        return this
    }

    fun seriesNumLt(value: Int): ProductSelection {
        addLessThan("series_num", value)
        return this
    }

    fun seriesNumLtEq(value: Int): ProductSelection {
        addLessThanOrEquals("series_num", value)
        return this
    }

    fun orderBySeriesNum(desc: Boolean): ProductSelection {
        orderBy("series_num", desc)
        return this
    }

    fun orderBySeriesNum(): ProductSelection {
        orderBy("series_num", false)
        return this
    }

    /**
     * artwork_url supports only exact equality, inequality and ordering.
     */
    fun artworkUrl(vararg value: String?): ProductSelection {
        addEquals("artwork_url", *value)
        return this
    }

    fun artworkUrlNot(vararg value: String?): ProductSelection {
        addNotEquals("artwork_url", *value)
        return this
    }

    fun orderByArtworkUrl(desc: Boolean): ProductSelection {
        orderBy("artwork_url", desc)
        return this
    }

    fun orderByArtworkUrl(): ProductSelection {
        orderBy("artwork_url", false)
        return this
    }

    /**
     * duration also uses Int values, matching series_num rather than the Long columns.
     */
    fun duration(vararg value: Int?): ProductSelection {
        addEquals("duration", *value)
        return this
    }

    fun durationNot(vararg value: Int?): ProductSelection {
        addNotEquals("duration", *value)
        return this
    }

    fun durationGt(value: Int): ProductSelection {
        addGreaterThan("duration", value)
        return this
    }

    fun durationGtEq(value: Int): ProductSelection {
        addGreaterThanOrEquals("duration", value)
        return this
    }

    fun durationLt(value: Int): ProductSelection {
        addLessThan("duration", value)
        return this
    }

    fun durationLtEq(value: Int): ProductSelection {
        addLessThanOrEquals("duration", value)
        return this
    }

    fun orderByDuration(desc: Boolean): ProductSelection {
        orderBy("duration", desc)
        return this
    }

    fun orderByDuration(): ProductSelection {
        orderBy("duration", false)
        return this
    }

    /**
     * DownloadState values are handed to the base as enum objects. Their conversion into query
     * arguments happens in AbstractSelection, and ordering by download_state follows whatever form
     * is stored in the column.
     */
    fun downloadState(vararg value: DownloadState?): ProductSelection {
        addEquals("download_state", *value)
        return this
    }

    fun downloadStateNot(vararg value: DownloadState?): ProductSelection {
        addNotEquals("download_state", *value)
        return this
    }

    fun orderByDownloadState(desc: Boolean): ProductSelection {
        orderBy("download_state", desc)
        return this
    }

    fun orderByDownloadState(): ProductSelection {
        orderBy("download_state", false)
        return this
    }

    /**
     * download_id is filtered as a Long with the full set of comparison methods, like the other
     * numeric columns.
     */
    fun downloadId(vararg value: Long?): ProductSelection {
        addEquals("download_id", *value)
        return this
    }

    fun downloadIdNot(vararg value: Long?): ProductSelection {
        addNotEquals("download_id", *value)
        return this
    }

    fun downloadIdGt(value: Long): ProductSelection {
        addGreaterThan("download_id", value)
        return this
    }

    fun downloadIdGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("download_id", value)
        return this
    }

    fun downloadIdLt(value: Long): ProductSelection {
        addLessThan("download_id", value)
        return this
    }

    fun downloadIdLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("download_id", value)
        return this
    }

    fun orderByDownloadId(desc: Boolean): ProductSelection {
        orderBy("download_id", desc)
        return this
    }

    fun orderByDownloadId(): ProductSelection {
        orderBy("download_id", false)
        return this
    }

    /**
     * Each filter compares one column with constant values; no method here compares download_bytes
     * against download_bytes_total.
     */
    fun downloadBytes(vararg value: Long?): ProductSelection {
        addEquals("download_bytes", *value)
        return this
    }

    fun downloadBytesNot(vararg value: Long?): ProductSelection {
        addNotEquals("download_bytes", *value)
        return this
    }

    fun downloadBytesGt(value: Long): ProductSelection {
        addGreaterThan("download_bytes", value)
        return this
    }

    fun downloadBytesGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("download_bytes", value)
        return this
    }

    fun downloadBytesLt(value: Long): ProductSelection {
        addLessThan("download_bytes", value)
        return this
    }

    fun downloadBytesLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("download_bytes", value)
        return this
    }

    fun orderByDownloadBytes(desc: Boolean): ProductSelection {
        orderBy("download_bytes", desc)
        return this
    }

    fun orderByDownloadBytes(): ProductSelection {
        orderBy("download_bytes", false)
        return this
    }

    /**
     * download_bytes_total has its own independent equality, range and ordering methods.
     */
    fun downloadBytesTotal(vararg value: Long?): ProductSelection {
        addEquals("download_bytes_total", *value)
        return this
    }

    fun downloadBytesTotalNot(vararg value: Long?): ProductSelection {
        addNotEquals("download_bytes_total", *value)
        return this
    }

    fun downloadBytesTotalGt(value: Long): ProductSelection {
        addGreaterThan("download_bytes_total", value)
        return this
    }

    fun downloadBytesTotalGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("download_bytes_total", value)
        return this
    }

    fun downloadBytesTotalLt(value: Long): ProductSelection {
        addLessThan("download_bytes_total", value)
        return this
    }

    fun downloadBytesTotalLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("download_bytes_total", value)
        return this
    }

    fun orderByDownloadBytesTotal(desc: Boolean): ProductSelection {
        orderBy("download_bytes_total", desc)
        return this
    }

    fun orderByDownloadBytesTotal(): ProductSelection {
        orderBy("download_bytes_total", false)
        return this
    }

    /**
     * The low_quality_url and high_quality_url methods mirror each other and match only exact
     * strings.
     */
    fun lowQualityUrl(vararg value: String?): ProductSelection {
        addEquals("low_quality_url", *value)
        return this
    }

    fun lowQualityUrlNot(vararg value: String?): ProductSelection {
        addNotEquals("low_quality_url", *value)
        return this
    }

    fun orderByLowQualityUrl(desc: Boolean): ProductSelection {
        orderBy("low_quality_url", desc)
        return this
    }

    fun orderByLowQualityUrl(): ProductSelection {
        orderBy("low_quality_url", false)
        return this
    }

    fun highQualityUrl(vararg value: String?): ProductSelection {
        addEquals("high_quality_url", *value)
        return this
    }

    fun highQualityUrlNot(vararg value: String?): ProductSelection {
        addNotEquals("high_quality_url", *value)
        return this
    }

    fun orderByHighQualityUrl(desc: Boolean): ProductSelection {
        orderBy("high_quality_url", desc)
        return this
    }

    fun orderByHighQualityUrl(): ProductSelection {
        orderBy("high_quality_url", false)
        return this
    }

    /**
     * file_location also matches only exact strings; there is no partial-path matching method.
     */
    fun fileLocation(vararg value: String?): ProductSelection {
        addEquals("file_location", *value)
        return this
    }

    fun fileLocationNot(vararg value: String?): ProductSelection {
        addNotEquals("file_location", *value)
        return this
    }

    fun orderByFileLocation(desc: Boolean): ProductSelection {
        orderBy("file_location", desc)
        return this
    }

    fun orderByFileLocation(): ProductSelection {
        orderBy("file_location", false)
        return this
    }

    /**
     * bookmark is a Long column with the full set of comparison methods.
     */
    fun bookmark(vararg value: Long?): ProductSelection {
        addEquals("bookmark", *value)
        return this
    }

    fun bookmarkNot(vararg value: Long?): ProductSelection {
        addNotEquals("bookmark", *value)
        return this
    }

    fun bookmarkGt(value: Long): ProductSelection {
        addGreaterThan("bookmark", value)
        return this
    }

    fun bookmarkGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("bookmark", value)
        return this
    }

    fun bookmarkLt(value: Long): ProductSelection {
        addLessThan("bookmark", value)
        return this
    }

    fun bookmarkLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("bookmark", value)
        return this
    }

    fun orderByBookmark(desc: Boolean): ProductSelection {
        orderBy("bookmark", desc)
        return this
    }

    fun orderByBookmark(): ProductSelection {
        orderBy("bookmark", false)
        return this
    }

    /**
     * bookmark_date has two equality overloads on the same column, one for Date and one for Long.
     * Only Date is accepted by the Not, After and Before methods.
     */
    fun bookmarkDate(vararg value: Date?): ProductSelection {
        addEquals("bookmark_date", *value)
        return this
    }

    fun bookmarkDateNot(vararg value: Date?): ProductSelection {
        addNotEquals("bookmark_date", *value)
        return this
    }

    /**
     * Since both vararg overloads accept null, a call such as bookmarkDate(null) or bookmarkDate()
     * is ambiguous in Kotlin. Callers must give the argument a type, for example null as Date?.
     */
    fun bookmarkDate(vararg value: Long?): ProductSelection {
        addEquals("bookmark_date", *value)
        return this
    }

    /**
     * After and Before are the Date counterparts of Gt and Lt, and AfterEq and BeforeEq include
     * the given instant itself.
     */
    fun bookmarkDateAfter(value: Date): ProductSelection {
        addGreaterThan("bookmark_date", value)
        return this
    }

    fun bookmarkDateAfterEq(value: Date): ProductSelection {
        addGreaterThanOrEquals("bookmark_date", value)
        return this
    }

    fun bookmarkDateBefore(value: Date): ProductSelection {
        addLessThan("bookmark_date", value)
        return this
    }

    fun bookmarkDateBeforeEq(value: Date): ProductSelection {
        addLessThanOrEquals("bookmark_date", value)
        return this
    }

    fun orderByBookmarkDate(desc: Boolean): ProductSelection {
        orderBy("bookmark_date", desc)
        return this
    }

    fun orderByBookmarkDate(): ProductSelection {
        orderBy("bookmark_date", false)
        return this
    }

    /**
     * product_type is matched as plain strings, whereas the media_type methods below take the
     * MediaType enum.
     */
    fun productType(vararg value: String?): ProductSelection {
        addEquals("product_type", *value)
        return this
    }

    fun productTypeNot(vararg value: String?): ProductSelection {
        addNotEquals("product_type", *value)
        return this
    }

    fun orderByProductType(desc: Boolean): ProductSelection {
        orderBy("product_type", desc)
        return this
    }

    fun orderByProductType(): ProductSelection {
        orderBy("product_type", false)
        return this
    }

    /**
     * As with DownloadState, the MediaType enum objects go to the base unchanged, and the base
     * decides their stored form.
     */
    fun mediaType(vararg value: MediaType?): ProductSelection {
        addEquals("media_type", *value)
        return this
    }

    fun mediaTypeNot(vararg value: MediaType?): ProductSelection {
        addNotEquals("media_type", *value)
        return this
    }

    fun orderByMediaType(desc: Boolean): ProductSelection {
        orderBy("media_type", desc)
        return this
    }

    fun orderByMediaType(): ProductSelection {
        orderBy("media_type", false)
        return this
    }

    /**
     * description supports only whole-value equality, inequality and ordering; there is no
     * Contains variant for searching inside the text.
     */
    fun description(vararg value: String?): ProductSelection {
        addEquals("description", *value)
        return this
    }

    fun descriptionNot(vararg value: String?): ProductSelection {
        addNotEquals("description", *value)
        return this
    }

    fun orderByDescription(desc: Boolean): ProductSelection {
        orderBy("description", desc)
        return this
    }

    fun orderByDescription(): ProductSelection {
        orderBy("description", false)
        return this
    }

    /**
     * date_published repeats the bookmark_date layout, so datePublished(null) is ambiguous in the
     * same way between its Date and Long overloads.
     */
    fun datePublished(vararg value: Date?): ProductSelection {
        addEquals("date_published", *value)
        return this
    }

    fun datePublishedNot(vararg value: Date?): ProductSelection {
        addNotEquals("date_published", *value)
        return this
    }

    fun datePublished(vararg value: Long?): ProductSelection {
        addEquals("date_published", *value)
        return this
    }

    /**
     * Each bound takes a non-null Date; chaining datePublishedAfterEq(a) with
     * datePublishedBefore(b) adds two conditions on the same column.
     */
    fun datePublishedAfter(value: Date): ProductSelection {
        addGreaterThan("date_published", value)
        return this
    }

    fun datePublishedAfterEq(value: Date): ProductSelection {
        addGreaterThanOrEquals("date_published", value)
        return this
    }

    fun datePublishedBefore(value: Date): ProductSelection {
        addLessThan("date_published", value)
        return this
    }

    fun datePublishedBeforeEq(value: Date): ProductSelection {
        addLessThanOrEquals("date_published", value)
        return this
    }

    fun orderByDatePublished(desc: Boolean): ProductSelection {
        orderBy("date_published", desc)
        return this
    }

    fun orderByDatePublished(): ProductSelection {
        orderBy("date_published", false)
        return this
    }

    /**
     * podcast_id takes nullable Long values for equality and inequality, and non-null Long values
     * for its range methods.
     */
    fun podcastId(vararg value: Long?): ProductSelection {
        addEquals("podcast_id", *value)
        return this
    }

    fun podcastIdNot(vararg value: Long?): ProductSelection {
        addNotEquals("podcast_id", *value)
        return this
    }

    fun podcastIdGt(value: Long): ProductSelection {
        addGreaterThan("podcast_id", value)
        return this
    }

    fun podcastIdGtEq(value: Long): ProductSelection {
        addGreaterThanOrEquals("podcast_id", value)
        return this
    }

    fun podcastIdLt(value: Long): ProductSelection {
        addLessThan("podcast_id", value)
        return this
    }

    fun podcastIdLtEq(value: Long): ProductSelection {
        addLessThanOrEquals("podcast_id", value)
        return this
    }

    fun orderByPodcastId(desc: Boolean): ProductSelection {
        orderBy("podcast_id", desc)
        return this
    }

    /**
     * The no-argument overload sorts podcast_id ascending, like orderByPodcastId(false).
     */
    fun orderByPodcastId(): ProductSelection {
        orderBy("podcast_id", false)
        return this
    }
}
