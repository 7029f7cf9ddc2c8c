/*
 * Compares an old and a new list of podcast item view models for RecyclerView's DiffUtil. Rows are
 * matched by channel name, their contents are compared with equality, and changed fields are
 * reported as a Bundle payload whose keys the adapter reads during partial binds.
 */
package com.bralarix.graphicaudio.ui.podcasts

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel

class PodcastDiffCallback(
    private val oldList: List<PodcastItemViewModel?>,
    private val newList: List<PodcastItemViewModel?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * Rows match only when both view models and both channels are non-null and the channel names
     * are equal. If either side is null the result is false, so DiffUtil removes and reinserts
     * that row instead of updating it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return if (oldItem != null && oldItem.podcastChannel != null && newItem != null && newItem.podcastChannel != null) {
            oldItem.podcastChannel?.name == newItem.podcastChannel?.name
        } else false
    }

    /**
     * Uses ==, so the result depends on PodcastItemViewModel's equality; two null entries compare
     * equal.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame matched, so both items are non-null
     * here and the !! assertions hold. An empty bundle becomes null, which makes the adapter do a
     * full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        val diffBundle = Bundle()

        if (oldItem!!.podcastChannel?.imageUrl != newItem!!.podcastChannel?.imageUrl) {
            diffBundle.putBoolean(IMAGE_URL_DIFF, true)
        }

        if (oldItem.podcastChannel?.name != newItem.podcastChannel?.name) {
            diffBundle.putBoolean(TITLE_STRING_DIFF, true)
        }

        return if (diffBundle.size() == 0) {
            null
        } else diffBundle
    }

    /**
     * These keys are shared with PodcastRecyclerAdapter, which checks for them when it applies a
     * payload.
     */
    companion object {
        const val IMAGE_URL_DIFF = "IMAGE_URL_DIFF"
        const val TITLE_STRING_DIFF = "TITLE_STRING_DIFF"
    }
}
