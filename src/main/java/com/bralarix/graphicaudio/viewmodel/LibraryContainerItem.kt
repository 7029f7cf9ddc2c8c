/*
 * Wraps either a library item or a section header so both can sit in one list. Each constructor
 * sets exactly one of the two fields. Equality and hash code compare both wrapped view models, so
 * two wrappers match when they hold equal items or equal headers.
 */
package com.bralarix.graphicaudio.viewmodel

import com.bralarix.graphicaudio.ui.common.viewmodel.ObservableViewModel

class LibraryContainerItem : ObservableViewModel {
            var viewModel: LibraryItemViewModel? = null
            var sectionHeaderViewModel: LibrarySectionHeaderViewModel? = null

            val isSectionHeader: Boolean
                get() = sectionHeaderViewModel != null

            val isBlankSectionHeader: Boolean
                get() = sectionHeaderViewModel != null && sectionHeaderViewModel!!.title!!.length == 0

            constructor(viewModel: LibraryItemViewModel) {
                this.viewModel = viewModel
            }

            constructor(sectionHeaderViewModel: LibrarySectionHeaderViewModel) {
                this.sectionHeaderViewModel = sectionHeaderViewModel
            }

            override fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o == null || javaClass != o.javaClass) return false

                val that = o as LibraryContainerItem

                // Treats two null items as equal, and a null item as unequal to a non-null one.
                if (if (viewModel != null) viewModel != that.viewModel else that.viewModel != null) return false
                return if (sectionHeaderViewModel != null) sectionHeaderViewModel == that.sectionHeaderViewModel else that.sectionHeaderViewModel == null
            }

            override fun hashCode(): Int {
                var result = if (viewModel != null) viewModel!!.hashCode() else 0
                // For a header-only wrapper, result is 0 before this line, so the hash equals the
                // header's hash.
                result = 31 * result + if (sectionHeaderViewModel != null) sectionHeaderViewModel!!.hashCode() else 0
                return result
            }
        }
