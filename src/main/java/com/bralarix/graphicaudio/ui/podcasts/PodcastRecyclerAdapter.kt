/*
 * Keeps the item view models for the podcast grid, binds each row through data binding and applies
 * list changes by diffing against the previous list. updateList runs PodcastDiffCallback,
 * dispatches the changes and then replaces the backing list. Partial binds read the Bundle payload
 * and reload only the image or the title. On each full bind, a view model gets a click listener
 * that forwards its channel to the fragment's PodcastListClickListener.
 */
package com.bralarix.graphicaudio.ui.podcasts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.databinding.PodcastItemLayoutBinding
import com.bralarix.graphicaudio.util.ImageUtil
import com.bralarix.graphicaudio.viewmodel.PodcastItemViewModel

class PodcastRecyclerAdapter(private val podcastListClickListener: PodcastFragment.PodcastListClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list; updateList copies incoming items into it instead of keeping the
     * caller's list.
     */
    private val podcastItemViewModels: MutableList<PodcastItemViewModel?> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.podcast_item_layout, parent, false)
        return PodcastItemViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as PodcastItemViewHolder
        val itemViewModel = podcastItemViewModels[position]
        // The listener is reattached on every full bind and replaces any earlier one. A null entry
        // at this position throws.
        itemViewModel!!.clickListener = getClickListenerForViewModel(itemViewModel)
        itemViewHolder.binding!!.setVariable(BR.viewModel, itemViewModel)
    }

    /**
     * With no payloads this falls back to a full bind. Otherwise only the first payload is read,
     * each known key refreshes its own view, and any other key is ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val itemViewModel = podcastItemViewModels[position]
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val diffBundle = payloads[0] as Bundle
            val itemViewHolder = holder as PodcastItemViewHolder
            for (key in diffBundle.keySet()) {
                if (key == PodcastDiffCallback.IMAGE_URL_DIFF) {
                    ImageUtil.loadImage(
                        itemViewHolder.podcastImageView,
                        itemViewModel!!.podcastChannel?.imageUrl
                    )
                } else if (key == PodcastDiffCallback.TITLE_STRING_DIFF) {
                    itemViewHolder.podcastTitleTextView.text = itemViewModel!!.podcastChannel?.name
                }
            }
        }
    }

    /**
     * The listener captures this view model, so a click reports the channel it holds at the time
     * of the click.
     */
    private fun getClickListenerForViewModel(viewModel: PodcastItemViewModel?): PodcastItemViewModel.PodcastItemClickListener {
        return object : PodcastItemViewModel.PodcastItemClickListener {
            override fun clickedCell() {
                podcastListClickListener.tappedPodcast(viewModel!!.podcastChannel)
            }
        }
    }

    override fun getItemCount(): Int {
        return podcastItemViewModels.size
    }

    fun updateList(viewModels: List<PodcastItemViewModel?>) {
        // The diff is fully computed before the list below is cleared, even though the callback
        // holds a reference to that same list as its old list.
        val diffResult = DiffUtil.calculateDiff(
            PodcastDiffCallback(
                podcastItemViewModels,
                viewModels
            )
        )
        // The dispatched notifications schedule rebinding, and rebinding reads
        // podcastItemViewModels after the swap below, so rows bind to the new items.
        diffResult.dispatchUpdatesTo(this)
        podcastItemViewModels.clear()
        podcastItemViewModels.addAll(viewModels)
    }

    /**
     * ViewHolders
     */
    class PodcastItemViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        /**
         * DataBindingUtil.bind may return null. The two views below are looked up directly so that
         * payload updates can set them without rebinding the whole view model.
         */
        val binding: PodcastItemLayoutBinding? = DataBindingUtil.bind(rowView)

        val podcastImageView: ImageView = rowView.findViewById(R.id.podcast_channel_imageview)
        val podcastTitleTextView: TextView = rowView.findViewById(R.id.podcast_channel_textview)
    }
}
