/*
 * Gson-mapped bookmark payload; timestampAsDate reads timestamp as seconds, multiplying by 1000
 * for Date's milliseconds.
 */
package com.bralarix.graphicaudio.network.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BookmarkResponse(

    @SerializedName("bookmark")
    var bookmarkPosition: Long? = null,

    @SerializedName("timestamp")
    var timestamp: Long? = null
) {

    val timestampAsDate: Date?
        get() = if (timestamp != null) Date(timestamp!! * 1000) else null
}
