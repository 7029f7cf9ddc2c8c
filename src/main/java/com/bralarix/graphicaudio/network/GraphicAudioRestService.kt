package com.bralarix.graphicaudio.network

import com.bralarix.graphicaudio.constants.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * The Retrofit services of the app: the REST API (JSON) and the podcast feeds (RSS). Both share one
 * OkHttp client. The JVM system property "graphicaudio.server" (e.g. "http://127.0.0.1:8089/"), when
 * set, replaces both bases: "<server>access/" and "<server>feeds/".
 */
object GraphicAudioRestService {

    private val server: String? = System.getProperty("graphicaudio.server")?.trimEnd('/')

    private val restBaseUrl: String = if (server != null) "$server/access/" else AppConstants.BASE_URL

    private val podcastBaseUrl: String = if (server != null) "$server/feeds/" else AppConstants.PODCAST_BASE_URL

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()

    val restService: GraphicAudioAPIService = Retrofit.Builder()
            .baseUrl(restBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GraphicAudioAPIService::class.java)

    val xmlService: GraphicAudioXMLService = Retrofit.Builder()
            .baseUrl(podcastBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(GraphicAudioXMLService::class.java)
}
