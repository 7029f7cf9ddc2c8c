package com.bralarix.graphicaudio.util

import android.content.Context
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

/**
 * One Picasso whose memory cache takes a quarter of the heap, for large (blurred) artwork.
 */
object PicassoBigCache {

    private var picassoBigCache: Picasso? = null

    /**
     * Builds the instance on the first call with a context; until then a null context gives null.
     */
    @Synchronized
    fun getPicassoBigCache(context: Context?): Picasso? {
        if (picassoBigCache == null && context != null) {
            val cacheSize = (Runtime.getRuntime().maxMemory() / 4).toInt()
            picassoBigCache = Picasso.Builder(context.applicationContext)
                    .memoryCache(LruCache(cacheSize))
                    .build()
        }
        return picassoBigCache
    }
}
