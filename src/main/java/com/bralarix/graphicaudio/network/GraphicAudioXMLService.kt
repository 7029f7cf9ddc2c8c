package com.bralarix.graphicaudio.network

import com.bralarix.graphicaudio.model.podcast.RSSFeed
import io.reactivex.Single
import retrofit2.http.GET

/**
 * Each path must return an RSS document that can be parsed into RSSFeed.
 */
interface GraphicAudioXMLService {

    @GET("Graphicaudio-AllInYourMind")
    fun getAllInYourMindPodcast(): Single<RSSFeed>

    @GET("GaspGraphicaudioStoryPodcast")
    fun getGaspPodcast(): Single<RSSFeed>

    @GET("Graphicaudio-DuanesPick")
    fun getDuanesPickPodcast(): Single<RSSFeed>

    @GET("Graphicaudio-BehindTheMic")
    fun getBehindTheMicPodcast(): Single<RSSFeed>

    @GET("davedaveapodcastinyourface")
    fun getDaveDavesPodcast(): Single<RSSFeed>

}
