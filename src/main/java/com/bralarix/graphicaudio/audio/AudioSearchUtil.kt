package com.bralarix.graphicaudio.audio

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import io.reactivex.Observable

/**
 * Used for Google Assistant voice actions
 */
object AudioSearchUtil {
    /**
     * Emits at most one playable item for a voice query; extras is not read. A null or empty query
     * searches with "", the same string the fallback uses.
     */
    fun queryFromGoogleNowSearch(
            context: Context,
            query: String?,
            extras: Bundle?
    ): Observable<PlayableMedia> {

        val finalSearchString =
        if (TextUtils.isEmpty(query)) { "" } else { query!! }

        val filterModel = FilterModel()
        // All playback states and types, sorted Most_Recent, so media[0] is the first match in
        // that order.
        filterModel.playbackSelection = FilterModel.PlaybackSelection.All
        filterModel.sortSelection = FilterModel.SortSelection.Most_Recent
        filterModel.typeSelection = FilterModel.TypeSelection.All

        // The database lookups run on subscription, on the subscriber's thread.
        return Observable.create { emitter ->

            var media = LibraryDbHelper.doGetBooksFromSearch(context, finalSearchString, filterModel)!!
            // Fall back to the whole library when the search finds nothing
            if (media.size  == 0) {
                media = LibraryDbHelper.doGetBooksFromSearch(context, "", filterModel)!!
            }
            val returnMedia: PlayableMedia? = if (media.size > 0) {
                    media[0]
            } else null

            // An empty library emits nothing and completes.
            returnMedia?.let { emitter.onNext(it) }
            emitter.onComplete()
        }
    }
}
