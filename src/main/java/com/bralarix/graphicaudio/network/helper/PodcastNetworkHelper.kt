/*
 * Each function forwards to the shared xmlService and returns its Single as is, with no scheduling
 * or error handling, so callers pick threads and handle failures.
 */
package com.bralarix.graphicaudio.network.helper

import com.bralarix.graphicaudio.model.podcast.RSSFeed
import com.bralarix.graphicaudio.network.GraphicAudioRestService
import io.reactivex.Single

object PodcastNetworkHelper {

    /**
     * Retrofit's Single sends the request on each subscription, so subscribing twice fetches the
     * feed twice.
     */
    fun getGaspPodcast(): Single<RSSFeed> {
        return GraphicAudioRestService.xmlService.getGaspPodcast()
    }

    fun getAllInYourMindPodcast(): Single<RSSFeed> {
        return GraphicAudioRestService.xmlService.getAllInYourMindPodcast()
    }

    fun getDuanesPickPodcast(): Single<RSSFeed> {
        return GraphicAudioRestService.xmlService.getDuanesPickPodcast()
    }

    fun getBehindTheMicPodcast(): Single<RSSFeed> {
        return GraphicAudioRestService.xmlService.getBehindTheMicPodcast()
    }

    fun getDaveDavesPodcast(): Single<RSSFeed> {
        return GraphicAudioRestService.xmlService.getDaveDavesPodcast()
    }

}
