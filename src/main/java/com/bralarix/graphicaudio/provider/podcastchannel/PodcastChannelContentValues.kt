package com.bralarix.graphicaudio.provider.podcastchannel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.bralarix.graphicaudio.provider.base.AbstractContentValues

/**
 * Builder for podcast_channel rows. Each put returns this so calls can be chained, and values are
 * stored as given.
 */
class PodcastChannelContentValues : AbstractContentValues<PodcastChannelContentValues>() {

    override fun baseUri(): Uri {
        return PodcastChannelColumns.CONTENT_URI
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    fun update(contentResolver: ContentResolver, where: PodcastChannelSelection?): Int {
        // With a null where, both selection and args are null, so every row in the table is
        // updated. Returns the count of rows changed.
        return contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * Same as the resolver overload, using the context's resolver.
     */
    fun update(context: Context, where: PodcastChannelSelection?): Int {
        return context.contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * The name cannot be null here, although the model allows a null name.
     */
    fun putName(value: String): PodcastChannelContentValues {
        mContentValues.put(PodcastChannelColumns.NAME, value)
        return this
    }

    /**
     * Passing null stores SQL NULL, the same as putImageUrlNull().
     */
    fun putImageUrl(value: String?): PodcastChannelContentValues {
        mContentValues.put(PodcastChannelColumns.IMAGE_URL, value)
        return this
    }

    fun putImageUrlNull(): PodcastChannelContentValues {
        mContentValues.putNull(PodcastChannelColumns.IMAGE_URL)
        return this
    }
}
