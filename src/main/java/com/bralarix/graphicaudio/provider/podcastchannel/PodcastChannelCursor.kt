/*
 * Reads the current podcast_channel row column by column through AbstractCursor's typed getters.
 * Only the id must be present; name and imageUrl may be null.
 */
package com.bralarix.graphicaudio.provider.podcastchannel

import android.database.Cursor
import com.bralarix.graphicaudio.provider.base.AbstractCursor

/**
 * Cursor wrapper for the podcast_channel table.
 */
class PodcastChannelCursor(cursor: Cursor?) : AbstractCursor(cursor), PodcastChannelModel {

    /**
     * Primary key.
     */
    override val id: Long
        @Throws(NullPointerException::class) get() {
            // A null _id throws rather than yielding a default, since the model declares id
            // non-null.
            return getLongOrNull(PodcastChannelColumns._ID)
                ?: throw NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition")
        }

    override val name: String?
        get() = getStringOrNull(PodcastChannelColumns.NAME)

    override val imageUrl: String?
        get() = getStringOrNull(PodcastChannelColumns.IMAGE_URL)
}
