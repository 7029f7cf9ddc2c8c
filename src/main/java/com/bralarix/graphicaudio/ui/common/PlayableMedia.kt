package com.bralarix.graphicaudio.ui.common

import android.content.Context

import io.reactivex.Observable

/**
 * A track that can be streamed from a URL or played from a downloaded file.
 */
interface PlayableMedia {
    fun getUniqueId(): String

    fun getTitle(): String

    fun getDuration(): Int?

    fun getSeries(): String?

    fun getStreamingUrl(): String?

    fun getFileLocation(): String?

    fun getArtworkUrl(): String?

    fun getBookmarkInt(): Int

    /**
     * Decides whether the mini-player allows playback without a network connection.
     */
    fun isDownloaded(): Boolean

    fun setDuration(duration: Int?)

    fun updateFileInfo(context: Context): Observable<Boolean>

    /**
     * Updates object in db
     */
    fun updateInDb(context: Context)

    fun updateBookmarkInBackground(context: Context, bookmarkSeconds: Int, isCompleted: Boolean)

    val player1stSubtitle: String?

    val player2ndSubtitle: String?

    val playerTitle: String
}
