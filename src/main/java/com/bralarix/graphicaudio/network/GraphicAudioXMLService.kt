/*
 * Declares Retrofit GET requests for podcast feeds; each takes no arguments and returns a Single
 * emitting the body parsed as an RSSFeed.
 */
package com.bralarix.graphicaudio.network

import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.model.podcast.RSSFeed
import io.reactivex.Single
import retrofit2.http.GET

interface GraphicAudioXMLService {

    @GET(AppConstants.PODCAST_ALL_IN_YOUR_MIND)
    fun getAllInYourMindPodcast(): Single<RSSFeed>

    @GET(AppConstants.PODCAST_GASP_STORY)
    fun getGaspPodcast(): Single<RSSFeed>

    /**
     * A literal path here, while other feeds take theirs from AppConstants.
     */
    @GET("Graphicaudio-DuanesPick")
    fun getDuanesPickPodcast(): Single<RSSFeed>

    @GET(AppConstants.PODCAST_BEHIND_THE_MIKE)
    fun getBehindTheMicPodcast(): Single<RSSFeed>

    @GET("davedaveapodcastinyourface")
    fun getDaveDavesPodcast(): Single<RSSFeed>

}
