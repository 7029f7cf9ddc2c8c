package com.bralarix.graphicaudio.model

/**
 * Holds the session token in memory; it is sent as the Authorization header. PrefUtil keeps the
 * saved copy, which restores it after a restart.
 */
object LoginSingleton {
    private var token: String? = null

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String?) {
        this.token = token
    }
}
