/*
 * Builds filter and sort conditions for queries against UserColumns.CONTENT_URI and runs them
 * through a ContentResolver or a CursorLoader, wrapping each returned cursor in a UserCursor. Each
 * constraint method passes a fixed column-name string and its values to a helper inherited from
 * AbstractSelection, then returns the same instance, so callers chain calls such as
 * UserSelection().title("a").orderById(true). The query methods read the accumulated state back
 * through uri(), sel(), args() and order(). Every constraint must therefore be added before query
 * or getCursorLoader is called. Besides the user id and title, the selection addresses product
 * columns by name, such as server_id, duration and bookmark_date.
 */
package com.bralarix.graphicaudio.provider.user

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.loader.content.CursorLoader
import com.bralarix.graphicaudio.provider.base.AbstractSelection
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.provider.product.MediaType
import java.util.Date

/**
 * Selection for the User table.
 */
class UserSelection : AbstractSelection<UserSelection>() {
    /**
     * The base class's uri() is the only route by which this URI reaches the queries below. Both
     * query overloads and getCursorLoader call uri() and assert the result with !!, so a null
     * there fails before any resolver call.
     */
    override fun baseUri(): Uri = UserColumns.CONTENT_URI

    /**
     * Returns a [UserCursor] object, which is positioned before the first entry, or null.
     */
    @JvmOverloads
    fun query(
        contentResolver: ContentResolver,
        projection: Array<String?>? = null,
    ): UserCursor? {
        // The five arguments follow the order ContentResolver.query expects: uri, projection,
        // selection, selectionArgs, sortOrder. A null projection asks the provider for all
        // columns. If the resolver returns null instead of a cursor, the let block is skipped and
        // execution falls through to the null return.
        contentResolver.query(uri()!!, projection, sel(), args(), order())?.let {
            // The wrapped cursor is still positioned before the first row, so callers must move
            // it, for example with moveToFirst, before reading. Nothing here closes it; the caller
            // owns the returned UserCursor.
            return UserCursor(it)
        }
        // Null here means the resolver handed back no cursor at all. That is different from a
        // cursor with zero rows, which is still wrapped and returned above.
        return null
    }

    /**
     * Equivalent of calling `query(context.getContentResolver(), projection)`.
     */
    @JvmOverloads
    fun query(
        context: Context,
        projection: Array<String?>? = null,
    ): UserCursor? {
        // Repeats the body of the ContentResolver overload rather than delegating to it. A change
        // to how the query is assembled therefore has to be made in both methods to keep them
        // equivalent.
        context.contentResolver.query(uri()!!, projection, sel(), args(), order())?.let {
            return UserCursor(it)
        }
        return null
    }

    /**
     * Returns a loader for a [UserCursor], which is positioned before the first entry.
     */
    override fun getCursorLoader(
        context: Context,
        projection: Array<String>?,
    ): CursorLoader {
        // An anonymous CursorLoader subclass is built from the same five query arguments as
        // query(). They are evaluated once, when this expression runs, so constraints added to the
        // selection after getCursorLoader returns are not seen by this loader.
        return object: CursorLoader(context, uri()!!, projection, sel(), args(), order()) {
            /**
             * Runs on the loader's background thread. Overriding it is what makes the loader
             * deliver a UserCursor to its callbacks instead of the plain cursor CursorLoader would
             * otherwise produce.
             */
            override fun loadInBackground(): Cursor {
                // The !! requires the superclass load to yield a cursor. If it yields null, a
                // NullPointerException is thrown inside loadInBackground instead of null being
                // delivered to the loader's callbacks.
                return UserCursor(super.loadInBackground()!!)
            }
        }
    }

    /*
     * Helper methods for adding constraints.
     */

    /**
     * Equivalent to `id(1, 2, ...)`.
     */
    fun id(vararg value: Long): UserSelection {
        // Because the vararg element type is non-null Long, id(3, 7) arrives as a LongArray of two
        // elements. That array is handed to toObjectArray, whose result goes to addEquals together
        // with the table-qualified column string user._id.
        addEquals("user._id", toObjectArray(value))

        // Returning this rather than a copy means every constraint mutates the one instance.
        // Reusing an instance for a second query keeps all constraints added for the first.
        return this
    }

    /**
     * Equivalent to `idNot(1, 2, ...)`.
     */
    fun idNot(vararg value: Long): UserSelection {
        // Value handling matches id exactly. Only the inherited helper differs: addNotEquals
        // receives the same column string and the same converted array.
        addNotEquals("user._id", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    @JvmOverloads
    fun orderById(desc: Boolean = false): UserSelection {
        // With the default desc = false the call passes false to orderBy. @JvmOverloads gives Java
        // callers a no-argument orderById() as well. The other columns instead provide that
        // argument-free form as a separate hand-written overload.
        orderBy("user._id", desc)

        return this
    }

    /**
     * Equivalent to `title(1, 2, ...)`.
     */
    fun title(vararg value: String): UserSelection {
        // vararg String compiles to an object array rather than a primitive one, so title("a",
        // "b") hands toObjectArray a two-element String array. Null elements cannot be passed
        // here, unlike the Long? and Int? filters further down.
        addEquals("user__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `titleNot(1, 2, ...)`.
     */
    fun titleNot(vararg value: String): UserSelection {
        // Same column string and value conversion as title; only the helper, addNotEquals,
        // differs.
        addNotEquals("user__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `titleLike(1, 2, ...)`.
     */
    fun titleLike(vararg value: String): UserSelection {
        // title, titleNot, titleLike, titleContains, titleStartsWith and titleEndsWith handle
        // their values identically. They differ only in which inherited helper receives
        // user__title, so the matching behaviour of each lives in AbstractSelection.
        addLike("user__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `titleContains(1, 2, ...)`.
     */
    fun titleContains(vararg value: String): UserSelection {
        // The string passed is the same user__title column; the kind of match is chosen solely by
        // calling addContains.
        addContains("user__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `titleStartsWith(1, 2, ...)`.
     */
    fun titleStartsWith(vararg value: String): UserSelection {
        addStartsWith("user__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `titleEndsWith(1, 2, ...)`.
     */
    fun titleEndsWith(vararg value: String): UserSelection {
        addEndsWith("user__title", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByTitle(desc: Boolean): UserSelection {
        // desc = true passes true to orderBy. The overload below passes false and is otherwise
        // identical.
        orderBy("user__title", desc)

        return this
    }

    /**
     * Sort by title ascending
     */
    fun orderByTitle(): UserSelection {
        orderBy("user__title", false)

        return this
    }

    /**
     * Equivalent to `currentProductId(1, 2, ...)`.
     */
    fun currentProductId(vararg value: Long?): UserSelection {
        // vararg Long? compiles to Array<Long?> rather than LongArray, so null elements are
        // accepted. For example, currentProductId(5L, null) passes a two-element array whose
        // second element is null, and the base class decides how that null is matched.
        addEquals("current_product_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `currentProductIdNot(1, 2, ...)`.
     */
    fun currentProductIdNot(vararg value: Long?): UserSelection {
        addNotEquals("current_product_id", toObjectArray(value))

        return this
    }

    /**
     * Range filters take one non-null value instead of a vararg and pass it to the helper
     * directly, without toObjectArray. Chaining currentProductIdGt(10).currentProductIdLt(20)
     * makes two separate helper calls on the same instance; how they are combined is decided by
     * the base class.
     */
    fun currentProductIdGt(value: Long): UserSelection {
        addGreaterThan("current_product_id", value)

        return this
    }

    /**
     * Same single-value form as currentProductIdGt, using the inclusive helper; the value is
     * passed unconverted.
     */
    fun currentProductIdGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("current_product_id", value)

        return this
    }

    fun currentProductIdLt(value: Long): UserSelection {
        addLessThan("current_product_id", value)

        return this
    }

    fun currentProductIdLtEq(value: Long): UserSelection {
        addLessThanOrEquals("current_product_id", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByCurrentProductId(desc: Boolean): UserSelection {
        orderBy("current_product_id", desc)

        return this
    }

    fun orderByCurrentProductId(): UserSelection {
        orderBy("current_product_id", false)

        return this
    }

    /**
     * Equivalent to `productServerId(1, 2, ...)`.
     */
    fun productServerId(vararg value: String): UserSelection {
        // server_id is passed with no table prefix, unlike user._id and the user__ and product__
        // title strings. Each column string goes to the helpers exactly as written, so it has to
        // match a name the provider's query can resolve.
        addEquals("server_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productServerIdNot(1, 2, ...)`.
     */
    fun productServerIdNot(vararg value: String): UserSelection {
        addNotEquals("server_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productServerIdLike(1, 2, ...)`.
     */
    fun productServerIdLike(vararg value: String): UserSelection {
        // Same server_id column; the helper chosen, addLike, is the only difference from
        // productServerId.
        addLike("server_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productServerIdContains(1, 2, ...)`.
     */
    fun productServerIdContains(vararg value: String): UserSelection {
        addContains("server_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productServerIdStartsWith(1, 2, ...)`.
     */
    fun productServerIdStartsWith(vararg value: String): UserSelection {
        addStartsWith("server_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productServerIdEndsWith(1, 2, ...)`.
     */
    fun productServerIdEndsWith(vararg value: String): UserSelection {
        addEndsWith("server_id", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductServerId(desc: Boolean): UserSelection {
        // Sorting uses the same bare server_id string as the filters above it.
        orderBy("server_id", desc)

        return this
    }

    /**
     * Sort by productServerId ascending
     */
    fun orderByProductServerId(): UserSelection {
        orderBy("server_id", false)

        return this
    }

    /**
     * Equivalent to `productTitle(1, 2, ...)`.
     */
    fun productTitle(vararg value: String): UserSelection {
        // product__title is a separate column string from user__title. productTitle and title
        // therefore constrain different values even though both are titles.
        addEquals("product__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productTitleNot(1, 2, ...)`.
     */
    fun productTitleNot(vararg value: String): UserSelection {
        addNotEquals("product__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productTitleLike(1, 2, ...)`.
     */
    fun productTitleLike(vararg value: String): UserSelection {
        addLike("product__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productTitleContains(1, 2, ...)`.
     */
    fun productTitleContains(vararg value: String): UserSelection {
        addContains("product__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productTitleStartsWith(1, 2, ...)`.
     */
    fun productTitleStartsWith(vararg value: String): UserSelection {
        addStartsWith("product__title", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productTitleEndsWith(1, 2, ...)`.
     */
    fun productTitleEndsWith(vararg value: String): UserSelection {
        addEndsWith("product__title", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductTitle(desc: Boolean): UserSelection {
        orderBy("product__title", desc)

        return this
    }

    /**
     * Sort by productTitle ascending
     */
    fun orderByProductTitle(): UserSelection {
        orderBy("product__title", false)

        return this
    }

    /**
     * Equivalent to `productStartDate(1, 2, ...)`.
     */
    fun productStartDate(vararg value: Long?): UserSelection {
        // start_date filters take Long? values rather than Date, so callers pass the stored number
        // directly. The equality forms accept nulls, while the range forms below take a non-null
        // Long.
        addEquals("start_date", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productStartDateNot(1, 2, ...)`.
     */
    fun productStartDateNot(vararg value: Long?): UserSelection {
        addNotEquals("start_date", toObjectArray(value))

        return this
    }

    /**
     * A single non-null Long compared through addGreaterThan. productStartDateGt(0) is one
     * condition on start_date with value 0.
     */
    fun productStartDateGt(value: Long): UserSelection {
        addGreaterThan("start_date", value)

        return this
    }

    fun productStartDateGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("start_date", value)

        return this
    }

    fun productStartDateLt(value: Long): UserSelection {
        addLessThan("start_date", value)

        return this
    }

    fun productStartDateLtEq(value: Long): UserSelection {
        addLessThanOrEquals("start_date", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductStartDate(desc: Boolean): UserSelection {
        orderBy("start_date", desc)

        return this
    }

    fun orderByProductStartDate(): UserSelection {
        orderBy("start_date", false)

        return this
    }

    /**
     * Equivalent to `productEndDate(1, 2, ...)`.
     */
    fun productEndDate(vararg value: Long?): UserSelection {
        // end_date follows the same Long? equality and Long range pattern as start_date. No method
        // here compares the two columns with each other.
        addEquals("end_date", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productEndDateNot(1, 2, ...)`.
     */
    fun productEndDateNot(vararg value: Long?): UserSelection {
        addNotEquals("end_date", toObjectArray(value))

        return this
    }

    fun productEndDateGt(value: Long): UserSelection {
        addGreaterThan("end_date", value)

        return this
    }

    fun productEndDateGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("end_date", value)

        return this
    }

    fun productEndDateLt(value: Long): UserSelection {
        addLessThan("end_date", value)

        return this
    }

    fun productEndDateLtEq(value: Long): UserSelection {
        addLessThanOrEquals("end_date", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductEndDate(desc: Boolean): UserSelection {
        orderBy("end_date", desc)

        return this
    }

    fun orderByProductEndDate(): UserSelection {
        orderBy("end_date", false)

        return this
    }

    /**
     * Equivalent to `productAuthor(1, 2, ...)`.
     */
    fun productAuthor(vararg value: String): UserSelection {
        // The author column uses the full set of string matchers, in the same order as title and
        // server_id.
        addEquals("author", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productAuthorNot(1, 2, ...)`.
     */
    fun productAuthorNot(vararg value: String): UserSelection {
        addNotEquals("author", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productAuthorLike(1, 2, ...)`.
     */
    fun productAuthorLike(vararg value: String): UserSelection {
        addLike("author", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productAuthorContains(1, 2, ...)`.
     */
    fun productAuthorContains(vararg value: String): UserSelection {
        addContains("author", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productAuthorStartsWith(1, 2, ...)`.
     */
    fun productAuthorStartsWith(vararg value: String): UserSelection {
        addStartsWith("author", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productAuthorEndsWith(1, 2, ...)`.
     */
    fun productAuthorEndsWith(vararg value: String): UserSelection {
        addEndsWith("author", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductAuthor(desc: Boolean): UserSelection {
        orderBy("author", desc)

        return this
    }

    /**
     * Sort by productAuthor ascending
     */
    fun orderByProductAuthor(): UserSelection {
        orderBy("author", false)

        return this
    }

    /**
     * Equivalent to `productFormat(1, 2, ...)`.
     */
    fun productFormat(vararg value: String): UserSelection {
        // format takes plain String values, so nulls cannot be listed.
        addEquals("format", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFormatNot(1, 2, ...)`.
     */
    fun productFormatNot(vararg value: String): UserSelection {
        addNotEquals("format", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFormatContains(1, 2, ...)`.
     */
    fun productFormatContains(vararg value: String): UserSelection {
        addContains("format", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFormatStartsWith(1, 2, ...)`.
     */
    fun productFormatStartsWith(vararg value: String): UserSelection {
        addStartsWith("format", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFormatEndsWith(1, 2, ...)`.
     */
    fun productFormatEndsWith(vararg value: String): UserSelection {
        addEndsWith("format", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductFormat(desc: Boolean): UserSelection {
        orderBy("format", desc)

        return this
    }

    /**
     * Sort by productFormat ascending
     */
    fun orderByProductFormat(): UserSelection {
        orderBy("format", false)

        return this
    }

    /**
     * Equivalent to `productSeries(1, 2, ...)`.
     */
    fun productSeries(vararg value: String): UserSelection {
        // series is handled like format; each method hands the same bare column string to a
        // different helper.
        addEquals("series", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productSeriesNot(1, 2, ...)`.
     */
    fun productSeriesNot(vararg value: String): UserSelection {
        addNotEquals("series", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productSeriesContains(1, 2, ...)`.
     */
    fun productSeriesContains(vararg value: String): UserSelection {
        addContains("series", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productSeriesStartsWith(1, 2, ...)`.
     */
    fun productSeriesStartsWith(vararg value: String): UserSelection {
        addStartsWith("series", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productSeriesEndsWith(1, 2, ...)`.
     */
    fun productSeriesEndsWith(vararg value: String): UserSelection {
        addEndsWith("series", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductSeries(desc: Boolean): UserSelection {
        orderBy("series", desc)

        return this
    }

    /**
     * Sort by productSeries ascending
     */
    fun orderByProductSeries(): UserSelection {
        orderBy("series", false)

        return this
    }

    /**
     * Equivalent to `productSeriesNum(1, 2, ...)`.
     */
    fun productSeriesNum(vararg value: Int?): UserSelection {
        // vararg Int? compiles to Array<Int?>, so productSeriesNum(1, null) passes two elements.
        // The range forms below take a non-null Int instead.
        addEquals("series_num", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productSeriesNumNot(1, 2, ...)`.
     */
    fun productSeriesNumNot(vararg value: Int?): UserSelection {
        addNotEquals("series_num", toObjectArray(value))

        return this
    }

    /**
     * productSeriesNumGt(2) makes one addGreaterThan call on series_num with the Int value 2, not
     * converted to Long.
     */
    fun productSeriesNumGt(value: Int): UserSelection {
        addGreaterThan("series_num", value)

        return this
    }

    fun productSeriesNumGtEq(value: Int): UserSelection {
        addGreaterThanOrEquals("series_num", value)

        return this
    }

    fun productSeriesNumLt(value: Int): UserSelection {
        addLessThan("series_num", value)

        return this
    }

    fun productSeriesNumLtEq(value: Int): UserSelection {
        addLessThanOrEquals("series_num", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductSeriesNum(desc: Boolean): UserSelection {
        orderBy("series_num", desc)

        return this
    }

    fun orderByProductSeriesNum(): UserSelection {
        orderBy("series_num", false)

        return this
    }

    /**
     * Equivalent to `productArtworkUrl(1, 2, ...)`.
     */
    fun productArtworkUrl(vararg value: String): UserSelection {
        // artwork_url is matched as text with the same helpers as the other string columns.
        addEquals("artwork_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productArtworkUrlNot(1, 2, ...)`.
     */
    fun productArtworkUrlNot(vararg value: String): UserSelection {
        addNotEquals("artwork_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productArtworkUrlContains(1, 2, ...)`.
     */
    fun productArtworkUrlContains(vararg value: String): UserSelection {
        addContains("artwork_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productArtworkUrlStartsWith(1, 2, ...)`.
     */
    fun productArtworkUrlStartsWith(vararg value: String): UserSelection {
        addStartsWith("artwork_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productArtworkUrlEndsWith(1, 2, ...)`.
     */
    fun productArtworkUrlEndsWith(vararg value: String): UserSelection {
        addEndsWith("artwork_url", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductArtworkUrl(desc: Boolean): UserSelection {
        orderBy("artwork_url", desc)

        return this
    }

    /**
     * Sort by productArtworkUrl ascending
     */
    fun orderByProductArtworkUrl(): UserSelection {
        orderBy("artwork_url", false)

        return this
    }

    /**
     * Equivalent to `productDuration(1, 2, ...)`.
     */
    fun productDuration(vararg value: Int?): UserSelection {
        // duration uses Int values like series_num, so both its equality and range forms take Int
        // rather than Long.
        addEquals("duration", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDurationNot(1, 2, ...)`.
     */
    fun productDurationNot(vararg value: Int?): UserSelection {
        addNotEquals("duration", toObjectArray(value))

        return this
    }

    /**
     * Single Int compared through addGreaterThan; chain with productDurationLt to bound both ends.
     */
    fun productDurationGt(value: Int): UserSelection {
        addGreaterThan("duration", value)

        return this
    }

    fun productDurationGtEq(value: Int): UserSelection {
        addGreaterThanOrEquals("duration", value)

        return this
    }

    fun productDurationLt(value: Int): UserSelection {
        addLessThan("duration", value)

        return this
    }

    fun productDurationLtEq(value: Int): UserSelection {
        addLessThanOrEquals("duration", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDuration(desc: Boolean): UserSelection {
        orderBy("duration", desc)

        return this
    }

    fun orderByProductDuration(): UserSelection {
        orderBy("duration", false)

        return this
    }

    /**
     * Equivalent to `productDownloadState(state1, state2, ...)`.
     */
    fun productDownloadState(vararg value: DownloadState): UserSelection {
        // DownloadState constants are handed to toObjectArray as enum objects. Only equality,
        // inequality and sorting exist for download_state; there are no range forms, so rows are
        // matched only against listed constants.
        addEquals("download_state", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDownloadStateNot(state1, state2, ...)`.
     */
    fun productDownloadStateNot(vararg value: DownloadState): UserSelection {
        // Excludes the listed DownloadState constants using the same conversion as
        // productDownloadState.
        addNotEquals("download_state", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDownloadState(desc: Boolean): UserSelection {
        orderBy("download_state", desc)

        return this
    }

    fun orderByProductDownloadState(): UserSelection {
        orderBy("download_state", false)

        return this
    }

    /**
     * Equivalent to `productDownloadId(1, 2, ...)`.
     */
    fun productDownloadId(vararg value: Long?): UserSelection {
        // download_id follows the nullable Long equality and non-null Long range pattern.
        addEquals("download_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDownloadIdNot(1, 2, ...)`.
     */
    fun productDownloadIdNot(vararg value: Long?): UserSelection {
        addNotEquals("download_id", toObjectArray(value))

        return this
    }

    fun productDownloadIdGt(value: Long): UserSelection {
        addGreaterThan("download_id", value)

        return this
    }

    fun productDownloadIdGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("download_id", value)

        return this
    }

    fun productDownloadIdLt(value: Long): UserSelection {
        addLessThan("download_id", value)

        return this
    }

    fun productDownloadIdLtEq(value: Long): UserSelection {
        addLessThanOrEquals("download_id", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDownloadId(desc: Boolean): UserSelection {
        orderBy("download_id", desc)

        return this
    }

    fun orderByProductDownloadId(): UserSelection {
        orderBy("download_id", false)

        return this
    }

    /**
     * Equivalent to `productDownloadBytes(1, 2, ...)`. Stored in bytes.
     */
    fun productDownloadBytes(vararg value: Long?): UserSelection {
        // Each range method here compares a column with one literal value. No method compares
        // download_bytes with download_bytes_total directly, so a partial-download filter needs
        // the caller to supply concrete numbers.
        addEquals("download_bytes", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDownloadBytesNot(1, 2, ...)`. Stored in bytes.
     */
    fun productDownloadBytesNot(vararg value: Long?): UserSelection {
        addNotEquals("download_bytes", toObjectArray(value))

        return this
    }

    /**
     * productDownloadBytesGt(0) passes the Long 0 straight to addGreaterThan on download_bytes.
     */
    fun productDownloadBytesGt(value: Long): UserSelection {
        addGreaterThan("download_bytes", value)

        return this
    }

    fun productDownloadBytesGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("download_bytes", value)

        return this
    }

    fun productDownloadBytesLt(value: Long): UserSelection {
        addLessThan("download_bytes", value)

        return this
    }

    fun productDownloadBytesLtEq(value: Long): UserSelection {
        addLessThanOrEquals("download_bytes", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDownloadBytes(desc: Boolean): UserSelection {
        orderBy("download_bytes", desc)

        return this
    }

    fun orderByProductDownloadBytes(): UserSelection {
        orderBy("download_bytes", false)

        return this
    }

    /**
     * Equivalent to `productDownloadBytesTotal(1, 2, ...)`. Stored in bytes.
     */
    fun productDownloadBytesTotal(vararg value: Long?): UserSelection {
        // download_bytes_total is a separate column from download_bytes, with its own equality,
        // range and sort methods.
        addEquals("download_bytes_total", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDownloadBytesTotalNot(1, 2, ...)`. Stored in bytes.
     */
    fun productDownloadBytesTotalNot(vararg value: Long?): UserSelection {
        addNotEquals("download_bytes_total", toObjectArray(value))

        return this
    }

    fun productDownloadBytesTotalGt(value: Long): UserSelection {
        addGreaterThan("download_bytes_total", value)

        return this
    }

    fun productDownloadBytesTotalGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("download_bytes_total", value)

        return this
    }

    fun productDownloadBytesTotalLt(value: Long): UserSelection {
        addLessThan("download_bytes_total", value)

        return this
    }

    fun productDownloadBytesTotalLtEq(value: Long): UserSelection {
        addLessThanOrEquals("download_bytes_total", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDownloadBytesTotal(desc: Boolean): UserSelection {
        orderBy("download_bytes_total", desc)

        return this
    }

    fun orderByProductDownloadBytesTotal(): UserSelection {
        orderBy("download_bytes_total", false)

        return this
    }

    /**
     * Equivalent to `productLowQualityUrl(1, 2, ...)`.
     */
    fun productLowQualityUrl(vararg value: String): UserSelection {
        // low_quality_url and high_quality_url are distinct column strings, each with its own set
        // of string matchers.
        addEquals("low_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productLowQualityUrlNot(1, 2, ...)`.
     */
    fun productLowQualityUrlNot(vararg value: String): UserSelection {
        addNotEquals("low_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productLowQualityUrlContains(1, 2, ...)`.
     */
    fun productLowQualityUrlContains(vararg value: String): UserSelection {
        addContains("low_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productLowQualityUrlStartsWith(1, 2, ...)`.
     */
    fun productLowQualityUrlStartsWith(vararg value: String): UserSelection {
        addStartsWith("low_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productLowQualityUrlEndsWith(1, 2, ...)`.
     */
    fun productLowQualityUrlEndsWith(vararg value: String): UserSelection {
        addEndsWith("low_quality_url", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductLowQualityUrl(desc: Boolean): UserSelection {
        orderBy("low_quality_url", desc)

        return this
    }

    /**
     * Sort by productLowQualityUrl ascending
     */
    fun orderByProductLowQualityUrl(): UserSelection {
        orderBy("low_quality_url", false)

        return this
    }

    /**
     * Equivalent to `productHighQualityUrl(1, 2, ...)`.
     */
    fun productHighQualityUrl(vararg value: String): UserSelection {
        // Same pattern as low_quality_url, targeting high_quality_url.
        addEquals("high_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productHighQualityUrlNot(1, 2, ...)`.
     */
    fun productHighQualityUrlNot(vararg value: String): UserSelection {
        addNotEquals("high_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productHighQualityUrlContains(1, 2, ...)`.
     */
    fun productHighQualityUrlContains(vararg value: String): UserSelection {
        addContains("high_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productHighQualityUrlStartsWith(1, 2, ...)`.
     */
    fun productHighQualityUrlStartsWith(vararg value: String): UserSelection {
        addStartsWith("high_quality_url", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productHighQualityUrlEndsWith(1, 2, ...)`.
     */
    fun productHighQualityUrlEndsWith(vararg value: String): UserSelection {
        addEndsWith("high_quality_url", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductHighQualityUrl(desc: Boolean): UserSelection {
        orderBy("high_quality_url", desc)

        return this
    }

    /**
     * Sort by productHighQualityUrl ascending
     */
    fun orderByProductHighQualityUrl(): UserSelection {
        orderBy("high_quality_url", false)

        return this
    }

    /**
     * Equivalent to `productFileLocation(1, 2, ...)`.
     */
    fun productFileLocation(vararg value: String): UserSelection {
        // file_location takes non-null Strings, so a filter for rows without a location cannot be
        // expressed by passing null here.
        addEquals("file_location", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFileLocationNot(1, 2, ...)`.
     */
    fun productFileLocationNot(vararg value: String): UserSelection {
        addNotEquals("file_location", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFileLocationContains(1, 2, ...)`.
     */
    fun productFileLocationContains(vararg value: String): UserSelection {
        addContains("file_location", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFileLocationStartsWith(1, 2, ...)`.
     */
    fun productFileLocationStartsWith(vararg value: String): UserSelection {
        addStartsWith("file_location", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productFileLocationEndsWith(1, 2, ...)`.
     */
    fun productFileLocationEndsWith(vararg value: String): UserSelection {
        addEndsWith("file_location", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductFileLocation(desc: Boolean): UserSelection {
        orderBy("file_location", desc)

        return this
    }

    /**
     * Sort by productFileLocation ascending
     */
    fun orderByProductFileLocation(): UserSelection {
        orderBy("file_location", false)

        return this
    }

    /**
     * Equivalent to `productBookmark(1, 2, ...)`.
     */
    fun productBookmark(vararg value: Long?): UserSelection {
        // bookmark accepts Long? values for equality; the range forms take a non-null Long.
        addEquals("bookmark", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productBookmarkNot(1, 2, ...)`.
     */
    fun productBookmarkNot(vararg value: Long?): UserSelection {
        addNotEquals("bookmark", toObjectArray(value))

        return this
    }

    fun productBookmarkGt(value: Long): UserSelection {
        addGreaterThan("bookmark", value)

        return this
    }

    fun productBookmarkGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("bookmark", value)

        return this
    }

    fun productBookmarkLt(value: Long): UserSelection {
        addLessThan("bookmark", value)

        return this
    }

    fun productBookmarkLtEq(value: Long): UserSelection {
        addLessThanOrEquals("bookmark", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductBookmark(desc: Boolean): UserSelection {
        orderBy("bookmark", desc)

        return this
    }

    fun orderByProductBookmark(): UserSelection {
        orderBy("bookmark", false)

        return this
    }

    /**
     * Equivalent to `productBookmarkDate(1, 2, ...)`.
     */
    fun productBookmarkDate(vararg value: Date): UserSelection {
        // Two productBookmarkDate overloads exist, and Kotlin picks one by argument type.
        // productBookmarkDate(date) lands here, while productBookmarkDate(1000L) or
        // productBookmarkDate(null) lands on the Long? version below. A call with no arguments
        // matches both and is ambiguous.
        addEquals("bookmark_date", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productBookmarkDateNot(1, 2, ...)`.
     */
    fun productBookmarkDateNot(vararg value: Date): UserSelection {
        // This inequality filter accepts Date values only, so a stored numeric value must be
        // wrapped in a Date before it can be excluded.
        addNotEquals("bookmark_date", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productBookmarkDate(1, 2, ...)`.
     */
    fun productBookmarkDate(vararg value: Long?): UserSelection {
        // Lets callers pass the stored number, or null, instead of a Date. A single call cannot
        // mix Date and Long values because each overload takes one element type.
        addEquals("bookmark_date", toObjectArray(value))

        return this
    }

    /**
     * After maps to addGreaterThan and Before to addLessThan, the same helpers used by the numeric
     * Gt and Lt methods. The Date is nullable and passed without a check, so
     * productBookmarkDateAfter(null) hands null to the base class.
     */
    fun productBookmarkDateAfter(value: Date?): UserSelection {
        addGreaterThan("bookmark_date", value)

        return this
    }

    fun productBookmarkDateAfterEq(value: Date?): UserSelection {
        addGreaterThanOrEquals("bookmark_date", value)

        return this
    }

    /**
     * Before uses addLessThan with the nullable Date as given; BeforeEq below uses the inclusive
     * helper.
     */
    fun productBookmarkDateBefore(value: Date?): UserSelection {
        addLessThan("bookmark_date", value)

        return this
    }

    fun productBookmarkDateBeforeEq(value: Date?): UserSelection {
        addLessThanOrEquals("bookmark_date", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductBookmarkDate(desc: Boolean): UserSelection {
        // Sorting on bookmark_date uses the same bare column string as the date filters.
        orderBy("bookmark_date", desc)

        return this
    }

    fun orderByProductBookmarkDate(): UserSelection {
        orderBy("bookmark_date", false)

        return this
    }

    /**
     * Equivalent to `productProductType(1, 2, ...)`.
     */
    fun productProductType(vararg value: String): UserSelection {
        // product_type is matched as text; its string matchers hand product_type to each helper in
        // turn.
        addEquals("product_type", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productProductTypeNot(1, 2, ...)`.
     */
    fun productProductTypeNot(vararg value: String): UserSelection {
        addNotEquals("product_type", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productProductTypeContains(1, 2, ...)`.
     */
    fun productProductTypeContains(vararg value: String): UserSelection {
        addContains("product_type", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productProductTypeStartsWith(1, 2, ...)`.
     */
    fun productProductTypeStartsWith(vararg value: String): UserSelection {
        addStartsWith("product_type", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productProductTypeEndsWith(1, 2, ...)`.
     */
    fun productProductTypeEndsWith(vararg value: String): UserSelection {
        addEndsWith("product_type", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductProductType(desc: Boolean): UserSelection {
        orderBy("product_type", desc)

        return this
    }

    /**
     * Sort by productProductType ascending
     */
    fun orderByProductProductType(): UserSelection {
        orderBy("product_type", false)

        return this
    }

    /**
     * Equivalent to `productMediaType(type1, type2, ...)`.
     */
    fun productMediaType(vararg value: MediaType): UserSelection {
        // MediaType constants are handed to toObjectArray as enum objects, as with DownloadState.
        // media_type has equality, inequality and sorting only.
        addEquals("media_type", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productMediaTypeNot(type1, type2, ...)`.
     */
    fun productMediaTypeNot(vararg value: MediaType): UserSelection {
        addNotEquals("media_type", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductMediaType(desc: Boolean): UserSelection {
        orderBy("media_type", desc)

        return this
    }

    fun orderByProductMediaType(): UserSelection {
        orderBy("media_type", false)

        return this
    }

    /**
     * Equivalent to `productDescription(1, 2, ...)`.
     */
    fun productDescription(vararg value: String): UserSelection {
        // description uses the string matchers; values are non-null Strings.
        addEquals("description", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDescriptionNot(1, 2, ...)`.
     */
    fun productDescriptionNot(vararg value: String): UserSelection {
        addNotEquals("description", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDescriptionContains(1, 2, ...)`.
     */
    fun productDescriptionContains(vararg value: String): UserSelection {
        addContains("description", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDescriptionStartsWith(1, 2, ...)`.
     */
    fun productDescriptionStartsWith(vararg value: String): UserSelection {
        addStartsWith("description", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDescriptionEndsWith(1, 2, ...)`.
     */
    fun productDescriptionEndsWith(vararg value: String): UserSelection {
        addEndsWith("description", toObjectArray(value))

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDescription(desc: Boolean): UserSelection {
        orderBy("description", desc)

        return this
    }

    /**
     * Sort by productDescription ascending
     */
    fun orderByProductDescription(): UserSelection {
        orderBy("description", false)

        return this
    }

    /**
     * Equivalent to `productDatePublished(1, 2, ...)`.
     */
    fun productDatePublished(vararg value: Date): UserSelection {
        // date_published mirrors bookmark_date: a Date overload and a Long? overload for equality,
        // a Date-only inequality, and nullable Date range methods.
        addEquals("date_published", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDatePublishedNot(1, 2, ...)`.
     */
    fun productDatePublishedNot(vararg value: Date): UserSelection {
        addNotEquals("date_published", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productDatePublished(1, 2, ...)`.
     */
    fun productDatePublished(vararg value: Long?): UserSelection {
        // productDatePublished(null) resolves here, because the Date overload above does not
        // accept null elements.
        addEquals("date_published", toObjectArray(value))

        return this
    }

    /**
     * The Date argument is nullable and passed to addGreaterThan unchanged.
     */
    fun productDatePublishedAfter(value: Date?): UserSelection {
        addGreaterThan("date_published", value)

        return this
    }

    fun productDatePublishedAfterEq(value: Date?): UserSelection {
        addGreaterThanOrEquals("date_published", value)

        return this
    }

    fun productDatePublishedBefore(value: Date?): UserSelection {
        addLessThan("date_published", value)

        return this
    }

    fun productDatePublishedBeforeEq(value: Date?): UserSelection {
        addLessThanOrEquals("date_published", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductDatePublished(desc: Boolean): UserSelection {
        orderBy("date_published", desc)

        return this
    }

    fun orderByProductDatePublished(): UserSelection {
        orderBy("date_published", false)

        return this
    }

    /**
     * Equivalent to `productPodcastId(1, 2, ...)`.
     */
    fun productPodcastId(vararg value: Long?): UserSelection {
        // podcast_id uses nullable Long values for equality and a non-null Long for the range
        // forms, the same as current_product_id.
        addEquals("podcast_id", toObjectArray(value))

        return this
    }

    /**
     * Equivalent to `productPodcastIdNot(1, 2, ...)`.
     */
    fun productPodcastIdNot(vararg value: Long?): UserSelection {
        addNotEquals("podcast_id", toObjectArray(value))

        return this
    }

    /**
     * productPodcastIdGt(100) makes one addGreaterThan call on podcast_id with the Long 100.
     */
    fun productPodcastIdGt(value: Long): UserSelection {
        addGreaterThan("podcast_id", value)

        return this
    }

    fun productPodcastIdGtEq(value: Long): UserSelection {
        addGreaterThanOrEquals("podcast_id", value)

        return this
    }

    fun productPodcastIdLt(value: Long): UserSelection {
        addLessThan("podcast_id", value)

        return this
    }

    fun productPodcastIdLtEq(value: Long): UserSelection {
        addLessThanOrEquals("podcast_id", value)

        return this
    }

    /**
     * @param desc Sort descending?
     */
    fun orderByProductPodcastId(desc: Boolean): UserSelection {
        orderBy("podcast_id", desc)

        return this
    }

    /**
     * Ascending sort on podcast_id, written as its own overload like the other argument-free
     * orderBy methods.
     */
    fun orderByProductPodcastId(): UserSelection {
        orderBy("podcast_id", false)

        return this
    }
}
