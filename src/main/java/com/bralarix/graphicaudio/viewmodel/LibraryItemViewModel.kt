/*
 * Exposes one Product to data binding as display strings, accessibility text and download flags,
 * all computed fresh from the product on each read. The product must be set before any bindable
 * getter runs, because every one of them fails on null. Download percent text comes from
 * DownloadUtil, so the product must be a DownloadableMedia. Equality and hash code depend only on
 * the product.
 */
package com.bralarix.graphicaudio.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.provider.product.DownloadState
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import com.bralarix.graphicaudio.util.DownloadUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ViewModel for a single item in the library
 */
class LibraryItemViewModel : BaseObservable() {
            var product: Product? = null
            /**
             * Held for callers; nothing in this class invokes it.
             */
            var libraryClickListener: LibraryClickListener? = null

            val isDownloading: Boolean
                @Bindable
                get()  {return product!!.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS}

            val isSubscription: Boolean
                @Bindable
                get() = product!!.isSubscriptionType


            val isDownloaded: Boolean
                @Bindable
                get() = product!!.downloadState == DownloadState.DOWNLOAD_FINISHED


            var downloadPercentText: String? = null
                @Bindable
                get() {
                    // Each read recomputes the text and caches it in the backing field; the
                    // private setter limits writes to this class.
                    field = DownloadUtil.getDownloadPercentText(product as DownloadableMedia)

                    return field
                }
                private set

            val productDescription: String?
                @Bindable
                get() = if (product!!.isSubscriptionType) {
                    // Start and end dates are stored in seconds, so they are multiplied by 1000
                    // for Date's milliseconds. Both must be non-null for subscriptions.
                    val startDate = Date(product!!.startDate!! * 1000)
                    val endDate = Date(product!!.endDate!! * 1000)
                    // Uses the device's default time zone, giving text such as "MM/dd/yyyy -
                    // MM/dd/yyyy".
                    val dateFormate = SimpleDateFormat("MM/dd/yyyy", Locale.US)

                    dateFormate.format(startDate) + " - " + dateFormate.format(endDate)
                } else {
                    product!!.author
                }

            val productTitleString: String
                @Bindable
                get()  {
                    // A null or empty series number adds no prefix; seriesNum "3" with title "X"
                    // gives "3: X".
                    val seriesString = if (product?.seriesNum == null || product!!.seriesNum!!.isEmpty()) {
                        ""
                    } else {
                        "${product!!.seriesNum}: "
                    }

                    return seriesString + product!!.title
                }

            val coverArtContentDescription: String
                @Bindable
                get() {
                    // Same rule with a "Play " lead, for example "Play 3: X", or "Play X" without
                    // a series number.
                    val seriesString = if (product?.seriesNum == null || product!!.seriesNum!!.isEmpty()) {
                        "Play "
                    } else {
                        "Play ${product!!.seriesNum}: "
                    }

                    return seriesString + product!!.title
                }

            val downloadButtonContentDescription: String
                @Bindable
                get() = when {
                    product!!.downloadState == DownloadState.NOT_DOWNLOADED -> "Download book \"$productTitleString\""
                    product!!.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS -> "Download in progress for \"$productTitleString\""
                    product!!.downloadState == DownloadState.DOWNLOAD_FINISHED -> "Book downloaded \"$productTitleString\""
                    else -> ""
                }

            val downloadPercentContentDescription: String
                @Bindable
                get() {
                    // Refreshes the cached percent text through the private setter, then appends "
                    // downloaded".
                    downloadPercentText = DownloadUtil.getDownloadPercentText(product as DownloadableMedia)
                    return "$downloadPercentText downloaded"
                }

            interface LibraryClickListener {
                fun clickedCoverArt()
                fun clickedEllipsisButton()
            }

            override fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o == null || javaClass != o.javaClass) return false

                val that = o as LibraryItemViewModel

                // The click listener is ignored, so two view models for equal products are equal.
                return if (product != null) product == that.product else that.product == null
            }

            override fun hashCode(): Int {
                return if (product != null) product!!.hashCode() else 0
            }
        }
