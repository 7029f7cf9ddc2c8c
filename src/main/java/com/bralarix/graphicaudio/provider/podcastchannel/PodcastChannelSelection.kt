package com.bralarix.graphicaudio.provider.podcastchannel

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.loader.content.CursorLoader

import com.bralarix.graphicaudio.provider.base.AbstractSelection

/**
 * Selection for the `podcast_channel` table.
 */
class PodcastChannelSelection : AbstractSelection<PodcastChannelSelection>() {

    /**
     * Queries, loaders and updates built from this selection all target this URI.
     */
    override fun baseUri(): Uri {
        return PodcastChannelColumns.CONTENT_URI
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A `PodcastChannelCursor` object, which is positioned before the first entry, or null.
     */
    @JvmOverloads
    fun query(contentResolver: ContentResolver, projection: Array<String>? = null): PodcastChannelCursor? {
        // Returns null when the resolver returns null. Otherwise the caller owns the wrapped
        // cursor and must close it.
        val cursor = contentResolver.query(uri()!!, projection, sel(), args(), order())
        return if (cursor == null) null else PodcastChannelCursor(cursor)
    }

    @JvmOverloads
    fun query(context: Context, projection: Array<String>? = null): PodcastChannelCursor? {
        val cursor = context.contentResolver.query(uri()!!, projection, sel(), args(), order())
        return if (cursor == null) null else PodcastChannelCursor(cursor)
    }

    /**
     * Creates a [CursorLoader] using this selection.
     */
    override fun getCursorLoader(context: Context, projection: Array<String>?): CursorLoader {
        // The loader runs this same selection, args and order off the main thread.
        return object : CursorLoader(context, uri()!!, projection, sel(), args(), order()) {
            override fun loadInBackground(): Cursor {
                // Wrapping here means loader callbacks receive a PodcastChannelCursor instead of a
                // plain Cursor.
                return PodcastChannelCursor(super.loadInBackground())
            }
        }
    }

    fun id(value: Long): PodcastChannelSelection {
        // Uses the table-qualified name so the condition stays unambiguous if the query joins
        // another table that also has an _id column.
        addEquals("podcast_channel._id", value)
        return this
    }

    /**
     * Accepts one or more names; they are all passed to addEquals as a single array.
     */
    fun name(vararg value: String): PodcastChannelSelection {
        addEquals(PodcastChannelColumns.NAME, toObjectArray(value))
        return this
    }

    fun imageUrl(vararg value: String): PodcastChannelSelection {
        addEquals(PodcastChannelColumns.IMAGE_URL, toObjectArray(value))
        return this
    }
}
