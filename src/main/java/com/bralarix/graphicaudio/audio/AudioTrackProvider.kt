/*
 * Caches one MediaMetadataCompat for one media id and shares it through the getInstance singleton.
 * getMetaDataFromMediaId rebuilds the cache from the content provider when the requested id
 * changes. The setters fetch through it and replace the cache with a copy that carries one extra
 * long or bitmap. Those edits last only until a different id is requested or reset is called. The
 * companion turns a server id into a Product or PodcastEpisode from a provider cursor and builds
 * the base metadata.
 */
package com.bralarix.graphicaudio.audio

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductSelection
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import timber.log.Timber

class AudioTrackProvider {

    private var metaData: MediaMetadataCompat? = null
    private var mediaId: String? = null

    fun reset() {
        metaData = null
        mediaId = null
    }

    /**
     * Returns the cached value unless nothing is cached or the id differs from the stored one.
     */
    fun getMetaDataFromMediaId(context: Context, mediaId: String?): MediaMetadataCompat? {
        // Check to see if we already have the meta data for the media id
        // If we do then return the meta data otherwise get the meta data
        if (metaData == null || this.mediaId == null || this.mediaId != mediaId) {
            // mediaId is stored before the lookup. When no row matches or an exception is logged
            // and swallowed, the metaData held before is kept and returned.
            try {
                this.mediaId = mediaId
                val m = getMediaFromMediaId(context, mediaId)
                if (m != null) {
                    metaData = getMetaDataFromMedia(m)
                }
            } catch (ne: NullPointerException) {
                Timber.d("Got remote exception!")
            } catch (e: Exception) {
                Timber.d("Got remote exception!")
            }
        }
        return metaData
    }

    /**
     * Metadata is immutable, so the cache is replaced by a copy that holds the new long. Nothing
     * happens when no metadata is found for the id.
     */
    fun setLongOnMetaDataForMediaId(context: Context, mediaId: String?, key: String?, value: Long) {
        val currentMetaData = getMetaDataFromMediaId(context, mediaId)
        if (currentMetaData != null) {
            metaData = MediaMetadataCompat.Builder(currentMetaData).putLong(key, value).build()
        }
    }

    fun setBitmapOnMetaDataForMediaId(context: Context,
                                      mediaId: String?, key: String?, bitmap: Bitmap?) {
        val currentMetaData = getMetaDataFromMediaId(context, mediaId)
        if (currentMetaData != null) {
            metaData = MediaMetadataCompat.Builder(currentMetaData).putBitmap(key, bitmap).build()
        }
    }

    companion object {
        private var instance: AudioTrackProvider? = null

        /**
         * Creates the shared instance lazily on the first call.
         */
        fun getInstance(): AudioTrackProvider {
            if (instance == null) {
                instance = AudioTrackProvider()
            }
            return instance!!
        }

        fun getMediaId(m: PlayableMedia?): String {
            return m?.uniqueId ?: ""
        }

        /**
         * A null id adds no serverId filter, so the first row of the unfiltered selection is used.
         * A row whose media type is BOOK becomes a Product and any other type becomes a
         * PodcastEpisode; the cursor is closed on both return paths.
         */
        fun getMediaFromMediaId(context: Context, mediaId: String?): PlayableMedia? {
            val resolver = context.contentResolver
            val productSelection = ProductSelection()
            if (mediaId != null) {
                productSelection.serverId(mediaId)
            }
            val c = productSelection.query(resolver)!!

            if (c.moveToFirst()) {
                val m: PlayableMedia = if (c.mediaType == MediaType.BOOK)
                Product(c) else PodcastEpisode(c, context)
                c.close()
                return m
            }
            c.close()
            return null
        }

        /**
         * Title and album are set only when both the media and its title are non-null, and they
         * take playerTitle and player1stSubtitle. A null media gives metadata holding only an
         * empty media id.
         */
        private fun getMetaDataBuilder(m: PlayableMedia?): MediaMetadataCompat.Builder {
            val builder = MediaMetadataCompat.Builder()
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getMediaId(m))
            if (m != null && m.title != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, m.playerTitle)
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, m.player1stSubtitle)
            }
            return builder
        }

        fun getMetaDataFromMedia(m: PlayableMedia?): MediaMetadataCompat {
            return getMetaDataBuilder(m).build()
        }
    }
}
