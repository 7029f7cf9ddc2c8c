package com.bralarix.graphicaudio.api

import android.content.Context
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.model.podcast.RSSFeed
import com.bralarix.graphicaudio.network.helper.PodcastNetworkHelper
import io.reactivex.Observable

object PodcastApi {
    /**
     * A feed without a channel fails in the map. Emits one Boolean per saved feed, in
     * completion order. An error from any feed ends the whole stream.
     */
    fun updatePodcastChannelData(context: Context): Observable<Boolean> {
        val obsList = mutableListOf<Observable<RSSFeed>>()
        obsList.add(PodcastNetworkHelper.getDaveDavesPodcast().toObservable())
        obsList.add(PodcastNetworkHelper.getGaspPodcast().toObservable())
        obsList.add(PodcastNetworkHelper.getAllInYourMindPodcast().toObservable())
        obsList.add(PodcastNetworkHelper.getDuanesPickPodcast().toObservable())
        obsList.add(PodcastNetworkHelper.getBehindTheMicPodcast().toObservable())

        return Observable.merge(obsList)
                .map { rssFeed -> rssFeed.channel!! }
                .flatMap { channel ->
                    PodcastDbHelper.upsertChannel(context, channel)
                            .flatMap {
                                // Episodes are saved against the channel returned by
                                // upsertChannel, not the parsed one.
                                PodcastDbHelper.upsertEpisodes(context, it.episodeList, it)
                            }
                }

    }

}
