// Stand-in for com.tonyodev.fetch2.Status of the Fetch2 download library, which no registry serves.
// The app compares Download.status.value with these values (LibraryDbHelper.updateDownloadState).
package com.tonyodev.fetch2

enum class Status(val value: Int) {
    QUEUED(1),
    DOWNLOADING(2),
    COMPLETED(3),
    CANCELLED(4),
    FAILED(5),
    REMOVED(6),
    DELETED(7)
}
