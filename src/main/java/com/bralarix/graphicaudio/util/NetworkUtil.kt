package com.bralarix.graphicaudio.util

import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkUtil {

    private val client: OkHttpClient by lazy { OkHttpClient.Builder().followRedirects(true).build() }

    /**
     * Whether the device has a connected network. A null context counts as not connected.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Requests the URL, following any redirects, and emits the URL the last response came from.
     * The request runs on the subscribing thread; a failure or a null URL is emitted as an error.
     */
    fun resolveRedirectedUrl(url: String?): Single<String> {
        return Single.fromCallable {
            val request = Request.Builder().url(url!!).build()
            client.newCall(request).execute().use { response ->
                response.request().url().toString()
            }
        }
    }
}
