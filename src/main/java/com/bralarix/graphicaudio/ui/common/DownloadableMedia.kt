package com.bralarix.graphicaudio.ui.common

import com.bralarix.graphicaudio.provider.product.DownloadState

/**
 * Download state, id and byte counts may be null. Title and unique id never are.
 */
interface DownloadableMedia {
    fun getTitle(): String
    fun getDownloadState(): DownloadState?
    fun getDownloadId(): Long?
    fun getDownloadBytes(): Long?
    fun getDownloadBytesTotal(): Long?
    fun getUniqueId(): String

}
