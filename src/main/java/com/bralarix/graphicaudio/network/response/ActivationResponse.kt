package com.bralarix.graphicaudio.network.response

import com.google.gson.annotations.SerializedName

/**
 * The token an activation returns; it is sent as the Authorization header afterwards.
 */
data class ActivationResponse(

    @SerializedName("token")
    var token: String? = null
)
