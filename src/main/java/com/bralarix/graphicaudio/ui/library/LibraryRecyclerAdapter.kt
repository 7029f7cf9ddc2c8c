/*
 * Feeds a RecyclerView a flat list of library entries that mixes section headers, blank headers
 * and product rows. Layout resource IDs serve as view types, so getItemViewType and
 * onCreateViewHolder agree on which layout and holder to use. updateList diffs the incoming list
 * against the held one through LibraryItemDiffCallback, dispatches the changes and then replaces
 * the contents. A full bind sets the data-binding viewModel variable, while payload binds touch
 * only the download views of product rows. Clicks on a product row go to the fragment's listener
 * along with that row's product.
 */
package com.bralarix.graphicaudio.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.databinding.LibraryItemHeaderBlankLayoutBinding
import com.bralarix.graphicaudio.databinding.LibraryItemHeaderLayoutBinding
import com.bralarix.graphicaudio.databinding.LibraryItemLayoutBinding
import com.bralarix.graphicaudio.viewmodel.LibraryContainerItem
import com.bralarix.graphicaudio.viewmodel.LibraryItemViewModel

class LibraryRecyclerAdapter(
    private val libraryListClickListener: LibraryFragment.LibraryListClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Single source for positions, counts and view types; only updateList changes its contents.
     */
    private val containerViewModels: MutableList<LibraryContainerItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type is itself a layout ID, so it is inflated directly; only the three IDs
        // from getItemViewType are expected, and any other value reaches the !! as null.
        val holder = when(viewType) {
            R.layout.library_item_header_layout -> LibraryHeaderViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.library_item_layout -> LibraryItemViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.library_item_header_blank_layout -> LibraryBlankHeaderViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> null
        }
        return holder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val containerItem = containerViewModels[position]
        // Branch order matches getItemViewType: a header that is not blank gets the header holder,
        // a blank header gets the blank holder, and every other item gets the product row holder.
        if (containerItem.isSectionHeader && !containerItem.isBlankSectionHeader) {
            val headerHolder = (holder as LibraryHeaderViewHolder)
            headerHolder.binding?.setVariable(BR.viewModel, containerItem.sectionHeaderViewModel)
        } else if (containerItem.isBlankSectionHeader) {
            val headerHolder = (holder as LibraryBlankHeaderViewHolder)
            headerHolder.binding?.setVariable(BR.viewModel, containerItem.sectionHeaderViewModel)
        } else {
            val libraryHolder = (holder as LibraryItemViewHolder)

            val viewModel = containerItem.viewModel!!
            // The listener is set on every bind because it captures this view model, so a recycled
            // holder reports the product it now shows.
            viewModel.libraryClickListener = getClickListenerForViewModel(viewModel)

            val binding = libraryHolder.binding!!
            binding.setVariable(BR.viewModel, viewModel)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val containerItem = containerViewModels[position]
        // Section headers and empty payload lists take the full bind; every payload bundle is
        // read.
        if (payloads.isNotEmpty() && !containerItem.isSectionHeader) {
            // Partial rebind: only refresh the download views named in the payload bundle
            val viewModel = containerItem.viewModel
            val libraryHolder = holder as LibraryItemViewHolder
            // Several payload bundles can arrive for one position, so their keys are merged into a
            // set and each part is refreshed once; unknown keys are ignored.
            for (key in payloads.flatMap { (it as Bundle).keySet() }.toSet()) {
                when (key) {
                    LibraryItemDiffCallback.DOWNLOAD_STATE_DIFF -> {

                        // Downloading shows the overlay and hides the indicator; for example,
                        // isDownloading = true gives overlay VISIBLE and indicator GONE.
                        libraryHolder.downloadStateOverlay.visibility = if (viewModel!!.isDownloading) View.VISIBLE else View.GONE

                        val indicatorVisibility = if (viewModel.isDownloading) View.GONE else View.VISIBLE

                        if (libraryHolder.downloadedIndicator != null) {
                            libraryHolder.downloadedIndicator.visibility = indicatorVisibility

                            // A downloaded item shows the close icon and any other item shows the
                            // download icon, with a matching content description.
                            libraryHolder.downloadedIndicator.setImageResource(
                                    if (viewModel.isDownloaded) R.drawable.ic_dl_close else R.drawable.ic_dl_download
                            )
                            libraryHolder.downloadedIndicator.contentDescription = viewModel.downloadButtonContentDescription
                        }

                        val binding = libraryHolder.binding!!
                        // The listener goes onto the view model already held by the binding, so
                        // clicks on the partly refreshed row still reach the fragment.
                        binding.viewModel!!.libraryClickListener = getClickListenerForViewModel(viewModel)
                    }
                    LibraryItemDiffCallback.DOWNLOAD_PERCENT_DIFF -> {
                        libraryHolder.percentTextView.text = viewModel!!.downloadPercentText
                    }
                }
            }
        } else {
            // An empty payload list or a header position falls back to the full bind.
            onBindViewHolder(holder, position)
        }
    }

    /**
     * A new listener object is made on each call, and it captures the given view model so that
     * clicks report that model's product.
     */
    private fun getClickListenerForViewModel(viewModel: LibraryItemViewModel): LibraryItemViewModel.LibraryClickListener {
        return object : LibraryItemViewModel.LibraryClickListener {
            override fun clickedCoverArt() {
                libraryListClickListener.clickedCoverArt(viewModel.product)
            }

            override fun clickedEllipsisButton() {
                libraryListClickListener.clickedEllipsis(viewModel.product)
            }
        }
    }

    override fun getItemCount(): Int {
        return containerViewModels.size
    }

    /**
     * For example, an item with isSectionHeader = true and isBlankSectionHeader = true maps to
     * library_item_header_blank_layout, and any non-header maps to library_item_layout.
     */
    override fun getItemViewType(position: Int): Int {
        val dataModel = containerViewModels[position]
        return if (dataModel.isSectionHeader) {
            if (!dataModel.isBlankSectionHeader) {
                R.layout.library_item_header_layout
            } else {
                R.layout.library_item_header_blank_layout
            }
        } else {
            R.layout.library_item_layout
        }
    }

    fun updateList(viewModels: List<LibraryContainerItem>?) {
        // The diff is computed while the old items are still held, because the callback compares
        // the old list against the new one.
        val result = DiffUtil.calculateDiff(LibraryItemDiffCallback(containerViewModels, viewModels))
        result.dispatchUpdatesTo(this)
        containerViewModels.clear()
        containerViewModels.addAll(viewModels!!)
    }

    /**
     * DataBindingUtil.bind gives a nullable binding, which onBindViewHolder reads with ?.
     */
    class LibraryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: LibraryItemHeaderLayoutBinding? = DataBindingUtil.bind(itemView)
    }

    class LibraryBlankHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: LibraryItemHeaderBlankLayoutBinding? = DataBindingUtil.bind(itemView)
    }

    /**
     * Views are looked up once per holder, so payload binds can change them without searching the
     * row again.
     */
    class LibraryItemViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        val binding: LibraryItemLayoutBinding? = DataBindingUtil.bind(rowView)
        val percentTextView: TextView = rowView.findViewById(R.id.dpTextView)
        val downloadStateOverlay: FrameLayout = rowView.findViewById(R.id.downloadStateOverlay)
        val downloadedIndicator: ImageView = rowView.findViewById(R.id.downloadedIndicator)
    }

}
