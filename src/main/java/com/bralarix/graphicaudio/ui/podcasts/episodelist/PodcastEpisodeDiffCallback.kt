/*
 * Tells DiffUtil how two lists of episode item view models differ, so the episode RecyclerView
 * changes only the rows that really changed. Rows are matched by the episode's uniqueId and
 * compared in full with equals. When a matched row has changed, it is described by a Bundle of
 * flags, which the adapter's partial bind reads to refresh only the date or the title text.
 */
package com.bralarix.graphicaudio.ui.podcasts.episodelist

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel

class PodcastEpisodeDiffCallback(private val oldList: List<PodcastEpisodeItemViewModel>, private val newList: List<PodcastEpisodeItemViewModel>?) :
        DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList!!.size
    }

    /**
     * Matches rows by podcastEpisode.uniqueId. A row with no podcastEpisode never matches
     * anything, so DiffUtil treats it as removed and re-added.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]

        return if (oldItem == null || oldItem!!.podcastEpisode == null || newItem == null || newItem!!.podcastEpisode == null) {
            false
        } else oldItem!!.podcastEpisode!!.uniqueId == newItem!!.podcastEpisode!!.uniqueId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]
        return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for matched rows whose contents differ. Example: same uniqueId,
     * same date and a new title give a Bundle holding only TITLE_STRING_DIFF. Returning null makes
     * the adapter do a full bind. Both items need a non-null podcastEpisode for the title check.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]
        val diffBundle = Bundle()
        if (oldItem.podcastEpisode?.datePublished != newItem.podcastEpisode?.datePublished) {
            diffBundle.putBoolean(PUB_DATE_DIFF, true)
        }
        if (oldItem.podcastEpisode!!.title != newItem.podcastEpisode!!.title) {
            diffBundle.putBoolean(TITLE_STRING_DIFF, true)
        }
        return if (diffBundle.size() == 0) null else diffBundle
    }

    companion object {
        const val PUB_DATE_DIFF = "PUB_DATE_DIFF"
        const val TITLE_STRING_DIFF = "TITLE_STRING_DIFF"
    }
}
