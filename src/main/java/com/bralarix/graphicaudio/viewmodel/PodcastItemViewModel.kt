/*
 * Holds one podcast channel and a click listener for an observable list cell; equality and hashing
 * use only the channel.
 */
package com.bralarix.graphicaudio.viewmodel

import androidx.databinding.BaseObservable
import com.bralarix.graphicaudio.model.podcast.PodcastChannel

class PodcastItemViewModel : BaseObservable() {
    var podcastChannel: PodcastChannel? = null
    /**
     * Reading this before a listener is assigned throws NullPointerException, because the getter
     * forces the field to be non-null.
     */
    var clickListener: PodcastItemClickListener? = null
        get() = field!!

    interface PodcastItemClickListener {
        fun clickedCell()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val viewModel = other as PodcastItemViewModel // does not check parent class's fields

        // Two items whose channels are both null count as equal, and the listener is never
        // compared.
        return if (podcastChannel != null) podcastChannel == viewModel.podcastChannel else viewModel.podcastChannel == null
    }

    override fun hashCode(): Int {
        return if (podcastChannel != null) podcastChannel.hashCode() else 0
    }
}
