/*
 * Presents one podcast episode on its detail screen: its publish date, its description as plain
 * text and its download state. Every value is computed from episode on demand, so the setter calls
 * notifyChange to refresh every binding at once.
 */
package com.bralarix.graphicaudio.viewmodel

import android.text.Html
import androidx.databinding.Bindable
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.util.DownloadUtil
import java.text.SimpleDateFormat

class PodcastDetailViewModel : MiniPlayerHolderViewModel() {

    var episode: PodcastEpisode? = null
        @Bindable get
        set(value) {
            field = value
            notifyChange()
        }
    val publishedDateString: String
        @Bindable get() {
            // The full month name comes from the default locale, and the day has no leading zero.
            // With no episode or no date, the result is an empty string.
            val dateFormat = SimpleDateFormat("MMMM d, yyyy")
            return if (episode != null && episode!!.datePublished != null) {
                dateFormat.format(episode?.datePublished)
            } else {
                ""
            }
        }

    val formattedDescription: String
        get() {
            return if (episode != null && episode!!.description != null) {
                // Image tags are removed before parsing, so fromHtml never sees them. The
                // non-greedy match ends each removal at the first closing bracket.
                Html.fromHtml(episode!!.description!!.replace(Regex("<img.+?>"), "")).toString()
            } else {
                ""
            }
        }

    val isDownloading: Boolean
        /**
         * These are false whenever no episode is set, so the download UI stays hidden.
         */
        @Bindable get() =
            episode != null &&
                episode!!.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS

    val isDownloaded: Boolean
        @Bindable get() =
            episode != null &&
                episode!!.downloadState == DownloadState.DOWNLOAD_FINISHED

    val downloadPercentText: String
        @Bindable get() {
            return if (episode != null) {
                DownloadUtil.getDownloadPercentText(episode!!)
            } else {
                ""
            }
        }

}
