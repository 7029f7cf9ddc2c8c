/*
 * Holds a section header's title for the library list, with equality and hash code based only on
 * that title. Headers with the same title, or with both titles null, are equal.
 */
package com.bralarix.graphicaudio.viewmodel

import com.bralarix.graphicaudio.ui.common.viewmodel.ObservableViewModel

class LibrarySectionHeaderViewModel(val title: String?) : ObservableViewModel() {
            override fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o == null || javaClass != o.javaClass) return false

                val that = o as LibrarySectionHeaderViewModel

                return if (title != null) title == that.title else that.title == null

            }

            override fun hashCode(): Int {
                return if (title != null) title!!.hashCode() else 0
            }
        }
