/*
 * Tells RecyclerView's DiffUtil how the library list changed between two snapshots of
 * LibraryContainerItem. Two section headers are the same item when their titles match, and two
 * product rows are the same item when their products' serverIds match. Null entries and header/row
 * pairs never match. Contents are compared with ==. For matched rows whose download bytes or state
 * differ, a Bundle of flags keyed by the companion constants is returned, so a binder can update
 * just those parts.
 */
package com.bralarix.graphicaudio.ui.library

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.bralarix.graphicaudio.viewmodel.LibraryContainerItem

class LibraryItemDiffCallback(private val oldList: List<LibraryContainerItem?>, private val newList: List<LibraryContainerItem?>?) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        // newList is nullable but must be non-null by the time DiffUtil runs; a null list throws
        // here.
        return newList!!.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]

        var result = oldItem != null && newItem != null

        if (result) {
            if (oldItem!!.isSectionHeader && newItem!!.isSectionHeader) {
                result = oldItem.sectionHeaderViewModel!!.title == newItem.sectionHeaderViewModel!!.title
            } else if (!oldItem.isSectionHeader && !newItem!!.isSectionHeader) {
                // Two rows that both lack a product give null on each side and so count as the
                // same item.
                val newIdentifier = if (newItem.viewModel!!.product != null) newItem.viewModel!!.product!!.serverId else null
                val oldIdentifier = if (oldItem.viewModel!!.product != null) oldItem.viewModel!!.product!!.serverId else null

                result = oldIdentifier == newIdentifier
            } else {
                result = false
            }
        }

        return result
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]

        // The result depends on how LibraryContainerItem defines equality.
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList!![newItemPosition]

        // DiffUtil asks for a payload only for pairs that areItemsTheSame matched, so both items
        // are non-null here.
        if (!oldItem!!.isSectionHeader && !newItem!!.isSectionHeader) {
            val oldProduct = oldItem.viewModel!!.product
            val newProduct = newItem.viewModel!!.product

            val diff = Bundle()
            // A missing byte count counts as zero
            if ((oldProduct?.downloadBytes ?: 0L) != (newProduct?.downloadBytes ?: 0L)) {
                // For example, old 500 bytes and new null compare as 500 against 0, so the flag is
                // set.
                diff.putBoolean(DOWNLOAD_PERCENT_DIFF, true)
            }

            // The states are compared by reference, so a product present on only one side also
            // sets this flag.
            if (oldProduct?.downloadState !== newProduct?.downloadState) {
                diff.putBoolean(DOWNLOAD_STATE_DIFF, true)
            }

            // An empty bundle is not returned; null tells DiffUtil to rebind the whole row.
            if (diff.size() != 0) {
                return diff
            }
        }

        return null
    }

    companion object {

        /**
         * These are the keys a binder reads from the payload bundle.
         */
        const val DOWNLOAD_PERCENT_DIFF = "DOWNLOAD_PERCENT_DIFF"
        const val DOWNLOAD_STATE_DIFF = "DOWNLOAD_STATE_DIFF"
    }
}
