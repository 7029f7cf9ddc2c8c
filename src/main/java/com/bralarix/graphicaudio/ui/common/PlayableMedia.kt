/*
 * Describes a media item that can be streamed from a URL or played from a file. It holds ids,
 * titles, duration and a bookmark, with calls that refresh the file info, save the item and store
 * a bookmark.
 */
package com.bralarix.graphicaudio.ui.common

import android.content.Context

import io.reactivex.Observable

interface PlayableMedia {
    val uniqueId: String?

    val title: String

    var duration: Int?

    val series: String?

    val streamingUrl: String?

    val fileLocation: String?

    val artworkUrl: String?

    val bookmarkInt: Int

    /**
     * MiniPlayerHolderFragment checks this before it allows playback without a network.
     */
    val isDownloaded: Boolean

    fun updateFileInfo(context: Context): Observable<Boolean>

    /**
     * Updates object in db
     */
    fun updateInDb(context: Context)

    fun updateBookmarkInBackground(context: Context, bookmarkSeconds: Int, isCompleted: Boolean)

    val player1stSubtitle: String?

    val player2ndSubtitle: String?

    val playerTitle: String?
}
