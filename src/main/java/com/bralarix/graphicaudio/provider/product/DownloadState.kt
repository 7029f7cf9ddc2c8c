/*
 * Product download stages, stored by ordinal, so reordering changes saved values.
 */
package com.bralarix.graphicaudio.provider.product

enum class DownloadState {
    NOT_DOWNLOADED,
    DOWNLOAD_IN_PROGRESS,
    DOWNLOAD_FINISHED
}
