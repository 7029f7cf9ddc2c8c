/*
 * Holds the podcast_channel table name, content URI and column names, and tells whether a
 * projection asks for any column besides _id.
 */
package com.bralarix.graphicaudio.provider.podcastchannel

import android.net.Uri
import android.provider.BaseColumns

object PodcastChannelColumns : BaseColumns {

    const val TABLE_NAME = "podcast_channel"
    val CONTENT_URI: Uri = Uri.parse("content://com.bralarix.graphicaudio.provider/" + TABLE_NAME)

    const val _ID = "_id"

    const val NAME = "name"

    const val IMAGE_URL = "image_url"

    val ALL_COLUMNS: Array<String> = arrayOf(_ID, NAME, IMAGE_URL)

    val DEFAULT_ORDER: String? = null

    /**
     * Null means all columns; otherwise entries match exactly or in dotted form, e.g.
     * podcast_channel.name.
     */
    fun hasColumns(projection: Array<String>?) : Boolean {
        if (projection == null) return true

        return projection.any { s ->
            s == NAME || s.contains(".$NAME") || s == IMAGE_URL || s.contains(".$IMAGE_URL")
        }
    }

}
