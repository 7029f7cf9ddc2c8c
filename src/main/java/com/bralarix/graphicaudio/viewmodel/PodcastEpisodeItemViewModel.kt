/*
 * Row model for a podcast episode list, giving short month and day strings for the date column.
 * Equality follows the wrapped episode, so two rows wrapping equal episodes count as the same
 * item.
 */
package com.bralarix.graphicaudio.viewmodel

import androidx.databinding.BaseObservable
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import java.text.SimpleDateFormat

class PodcastEpisodeItemViewModel : BaseObservable() {
    var podcastEpisode: PodcastEpisode? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that: PodcastEpisodeItemViewModel = other as PodcastEpisodeItemViewModel

        // Two rows with no episode are never equal to each other, although both hash to 0.
        if (podcastEpisode == null || that.podcastEpisode == null) return false

        return if (podcastEpisode != null) podcastEpisode == that.podcastEpisode else that.podcastEpisode == null
    }

    override fun hashCode(): Int {
        return podcastEpisode?.hashCode() ?: 0
    }

    val publishedDateMonthString: String
        get() {
            // Abbreviated month name in the default locale, e.g. for a month header in the episode
            // row. Empty when no date is known.
            val dateFormat = SimpleDateFormat("MMM")
            return podcastEpisode?.datePublished?.let { dateFormat.format(it) } ?: ""
        }

    val publishedDateDayString: String
        get() {
            // The day of the month has no leading zero, for example "5". It is empty when no date
            // is known.
            val dateFormat = SimpleDateFormat("d")
            return podcastEpisode?.datePublished?.let { dateFormat.format(it) } ?: ""
        }
}
