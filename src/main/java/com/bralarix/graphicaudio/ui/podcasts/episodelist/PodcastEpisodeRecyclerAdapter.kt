/*
 * Displays episode item view models as rows and forwards row taps to the fragment's click
 * listener. The adapter keeps its own list of rows. updateList diffs the new list against it with
 * PodcastEpisodeDiffCallback, dispatches the changes and then replaces the contents. When the diff
 * supplies a payload, the three-argument onBindViewHolder updates only the changed date or title
 * text views. Otherwise the row is rebound in full through data binding.
 */
package com.bralarix.graphicaudio.ui.podcasts.episodelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.databinding.PodcastEpisodeItemLayoutBinding
import com.bralarix.graphicaudio.viewmodel.PodcastEpisodeItemViewModel

class PodcastEpisodeRecyclerAdapter// The interface that receives onClick messages.
(private val podcastEpisodeListClickListener: PodcastEpisodeListFragment.PodcastEpisodeListClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Changed only by updateList, so it matches the positions last dispatched to the RecyclerView.
    private val podcastEpisodeItemViewModels: MutableList<PodcastEpisodeItemViewModel>

    init {
        podcastEpisodeItemViewModels = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.podcast_episode_item_layout, parent, false)
        return PodcastEpisodeItemViewHolder(v)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val podcastEpisodeItemViewHolder = holder as PodcastEpisodeItemViewHolder
        val podcastEpisodeItemViewModel = podcastEpisodeItemViewModels[position]

        // The listener is set on every bind, so a tap passes on the view model that is bound at
        // this position now.
        holder.itemView.setOnClickListener {
            if (podcastEpisodeListClickListener != null) {
                podcastEpisodeListClickListener.tappedPodcastEpisode(podcastEpisodeItemViewModel.podcastEpisode)
            }
        }
        // Full bind: the layout's viewModel variable drives all of the row's content.
        podcastEpisodeItemViewHolder.binding!!.setVariable(BR.viewModel, podcastEpisodeItemViewModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val itemViewModel = podcastEpisodeItemViewModels[position]
        // An empty payload list means there are no change flags, or the row is being bound in
        // full, so this falls back to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Reads the Bundle built by getChangePayload from the first payload. Example: a Bundle
            // holding only PUB_DATE_DIFF resets the month and day text and leaves the title alone.
            val bundle = payloads[0] as Bundle
            val podcastEpisodeItemViewHolder = holder as PodcastEpisodeItemViewHolder
            for (key in bundle.keySet()) {
                if (key == PodcastEpisodeDiffCallback.PUB_DATE_DIFF) {
                    podcastEpisodeItemViewHolder.pubDateMonthTextView.text = itemViewModel.publishedDateMonthString
                    podcastEpisodeItemViewHolder.pubDateDayTextView.text = itemViewModel.publishedDateDayString
                } else if (key == PodcastEpisodeDiffCallback.TITLE_STRING_DIFF) {
                    podcastEpisodeItemViewHolder.titleTextView.text = itemViewModel.podcastEpisode!!.title
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return podcastEpisodeItemViewModels.size
    }

    // itemViewModels must be non-null. The callback holds this same list object and reads it while
    // the result is computed and dispatched, so the list is cleared and refilled only afterwards.
    fun updateList(itemViewModels: List<PodcastEpisodeItemViewModel>?) {
        val diffResult = DiffUtil.calculateDiff(
                PodcastEpisodeDiffCallback(podcastEpisodeItemViewModels, itemViewModels))
        diffResult.dispatchUpdatesTo(this)
        podcastEpisodeItemViewModels.clear()
        podcastEpisodeItemViewModels.addAll(itemViewModels!!)
    }

    // Keeps direct references to the three text views for partial updates, next to the data
    // binding used for full binds.
    class PodcastEpisodeItemViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        val pubDateMonthTextView: TextView
        val pubDateDayTextView: TextView
        val titleTextView: TextView
        val binding: PodcastEpisodeItemLayoutBinding?

        init {

            pubDateMonthTextView = rowView.findViewById(R.id.episode_date_month_text)
            pubDateDayTextView = rowView.findViewById(R.id.episode_date_day_text)
            titleTextView = rowView.findViewById(R.id.episode_title_text)
            binding = DataBindingUtil.bind(rowView)

        }
    }
}
