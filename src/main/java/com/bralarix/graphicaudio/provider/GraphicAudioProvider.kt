/*
 * Exposes the podcast_channel, product and user tables through a content provider and leaves
 * insert, query, update and delete to BaseContentProvider. A UriMatcher built once in the
 * companion maps each incoming URI to a route code. getType turns that code into a MIME type, and
 * getQueryParams turns it into a table, id column, join clause, default order and selection. Each
 * table has a collection route and a single-row route, and the single-row route adds an id filter
 * taken from the last path segment.
 */
package com.bralarix.graphicaudio.provider

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelColumns
import com.bralarix.graphicaudio.provider.product.ProductColumns
import com.bralarix.graphicaudio.provider.user.UserColumns

class GraphicAudioProvider: BaseContentProvider() {

    companion object {
        private val TAG = "GraphicAudioProvider"
        private const val DEBUG = false

        /**
         * Every route below is registered under this authority, so a URI with any other authority
         * gets no match.
         */
        const val AUTHORITY = "com.bralarix.graphicaudio.provider"
        const val CONTENT_URI_BASE = "content://$AUTHORITY"

        // MIME Types
        private const val TYPE_CURSOR_DIR = "vnd.android.cursor.dir/"
        private const val TYPE_CURSOR_ITEM = "vnd.android.cursor.item/"

        // UriMatcher types
        // Routes for us
        private const val URI_TYPE_PODCAST_CHANNEL = 0
        private const val URI_TYPE_PODCAST_CHANNEL_ID = 1
        private const val URI_TYPE_PRODUCT = 2
        private const val URI_TYPE_PRODUCT_ID = 3
        private const val URI_TYPE_USER = 4
        private const val URI_TYPE_USER_ID = 5

        // UriMatcher, used to decode incoming URIs.
        private val URI_MATCHER: UriMatcher

        // Static initializer.  This is run the first time anything is called from this class.
        init {
            // NO_MATCH is the root code, so a URI matching no pattern yields it and falls into the
            // else branches.
            URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

            URI_MATCHER.addURI(AUTHORITY, "podcast_channel", URI_TYPE_PODCAST_CHANNEL)
            // The # wildcard matches only a numeric segment, so the id read later from the path is
            // digits.
            URI_MATCHER.addURI(AUTHORITY, "podcast_channel/#", URI_TYPE_PODCAST_CHANNEL_ID)
            URI_MATCHER.addURI(AUTHORITY, "product", URI_TYPE_PRODUCT)
            URI_MATCHER.addURI(AUTHORITY, "product/#", URI_TYPE_PRODUCT_ID)
            URI_MATCHER.addURI(AUTHORITY, "user", URI_TYPE_USER)
            URI_MATCHER.addURI(AUTHORITY, "user/#", URI_TYPE_USER_ID)
        }


    }

    override fun createSqLiteOpenHelper(): SQLiteOpenHelper {
        // The !! makes provider setup throw if getInstance returns null.
        return GraphicAudioSQLiteOpenHelper.getInstance(context)!!
    }

    override fun hasDebug(): Boolean {
        return DEBUG
    }

    override fun getType(uri: Uri): String? {

        val match = URI_MATCHER.match(uri)
        // Collection routes get the dir prefix and /# routes get the item prefix; for example
        // .../user/7 gives vnd.android.cursor.item/user, and an unmatched URI returns null.
        when (match) {
            URI_TYPE_PODCAST_CHANNEL -> return TYPE_CURSOR_DIR + "podcast_channel"
            URI_TYPE_PODCAST_CHANNEL_ID -> return TYPE_CURSOR_ITEM + "podcast_channel"
            URI_TYPE_PRODUCT -> return TYPE_CURSOR_DIR + "product"
            URI_TYPE_PRODUCT_ID -> return TYPE_CURSOR_ITEM + "product"
            URI_TYPE_USER -> return TYPE_CURSOR_DIR + "user"
            URI_TYPE_USER_ID -> return TYPE_CURSOR_ITEM + "user"
            else -> return null
        }
    }

    /**
     * These data-access overrides pass their arguments unchanged to BaseContentProvider.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return super.insert(uri, values)
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        return super.bulkInsert(uri, values)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return super.update(uri, values, selection, selectionArgs)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return super.delete(uri, selection, selectionArgs)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return super.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun getQueryParams(uri: Uri, selection: String?, projection: Array<String>?): BaseContentProvider.QueryParams {

        val res = BaseContentProvider.QueryParams()
        val match = URI_MATCHER.match(uri)
        // An unknown route throws IllegalArgumentException instead of returning params.
        when (match) {

            URI_TYPE_PODCAST_CHANNEL, URI_TYPE_PODCAST_CHANNEL_ID -> {
                res.table = "podcast_channel"
                res.idColumn = "_id"
                res.tablesWithJoins = "podcast_channel"
                res.orderBy = PodcastChannelColumns.DEFAULT_ORDER
            }

            URI_TYPE_PRODUCT, URI_TYPE_PRODUCT_ID -> {
                res.table = "product"
                res.idColumn = "_id"
                res.tablesWithJoins = "product"
                res.orderBy = ProductColumns.DEFAULT_ORDER
            }

            URI_TYPE_USER, URI_TYPE_USER_ID -> {
                res.table = "user"
                res.idColumn = "_id"
                res.tablesWithJoins = "user"
                // Product is joined under the alias user__product only when
                // ProductColumns.hasColumns accepts the projection; the left outer join keeps
                // users whose current_product_id matches no product.
                if (ProductColumns.hasColumns(projection)) {
                    res.tablesWithJoins = res.tablesWithJoins + " LEFT OUTER JOIN product AS user__product ON user.current_product_id=user__product._id"
                }
                res.orderBy = UserColumns.DEFAULT_ORDER
            }

            else -> throw IllegalArgumentException("The uri '$uri' is not supported by this ContentProvider")
        }

        // Only single-row routes supply an id, taken from the last path segment.
        val idValue = when (match) {
            URI_TYPE_PODCAST_CHANNEL_ID, URI_TYPE_PRODUCT_ID, URI_TYPE_USER_ID -> uri.lastPathSegment
            else -> null
        }

        // The id filter is qualified with the table name and ANDed with any caller selection,
        // which is wrapped in parentheses so its OR terms stay grouped; for example, product/42
        // with title=? gives product._id=42 and (title=?).
        if (idValue != null) {
            if (selection != null) {
                res.selection = res.table + "." + res.idColumn + "=" + idValue + " and (" + selection + ")"
            } else {
                res.selection = res.table + "." + res.idColumn + "=" + idValue
            }
        } else {
            // Collection routes pass the caller selection through unchanged, including null.
            res.selection = selection
        }
        return res
    }
}
