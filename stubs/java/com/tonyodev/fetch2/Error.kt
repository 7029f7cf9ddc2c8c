// Stand-in for com.tonyodev.fetch2.Error of the Fetch2 download library, which no registry serves.
// The reasons a download or an enqueue fails; the app tells NO_STORAGE_SPACE apart from the rest.
package com.tonyodev.fetch2

enum class Error(val value: Int) {
    UNKNOWN(-1),
    NO_STORAGE_SPACE(1),
    REQUEST_NOT_SUCCESSFUL(2),
    CONNECTION_TIMED_OUT(3),
    UNKNOWN_HOST(4),
    UNKNOWN_IO_ERROR(5),
    FILE_NOT_CREATED(6),
    REQUEST_ALREADY_EXIST(7)
}
