/*
 * Holds the user id of a login reply; null until one is set.
 */
package com.bralarix.graphicaudio.network.response

data class LoginResponse(
    var userId: Int? = null
)
