package com.bralarix.graphicaudio.ui.common

import com.bralarix.graphicaudio.provider.product.DownloadState

/**
 * Download state, id, byte counts and unique id may be null. Title never is.
 */
interface DownloadableMedia {
    val title: String
    val downloadState: DownloadState?
    val downloadId: Long?
    val downloadBytes: Long?
    val downloadBytesTotal: Long?
    val uniqueId: String?

}
