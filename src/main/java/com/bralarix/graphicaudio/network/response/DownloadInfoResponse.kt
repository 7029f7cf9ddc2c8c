package com.bralarix.graphicaudio.network.response

import com.google.gson.annotations.SerializedName

/**
 * The media URLs of a product, in low and high quality.
 */
data class DownloadInfoResponse(

    @SerializedName("lowQualityUrl")
    var lowQualityUrl: String? = null,

    @SerializedName("highQualityUrl")
    var highQualityUrl: String? = null
)
