package com.bralarix.graphicaudio.api

import android.content.Context
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.model.podcast.RSSFeed
import com.bralarix.graphicaudio.network.helper.PodcastNetworkHelper
import io.reactivex.Observable

object PodcastApi {
    /**
     * The !! calls throw at call time if any feed is null. Emits one Boolean per saved feed, in
     * completion order. An error from any feed ends the whole stream.
     */
    fun updatePodcastChannelData(context: Context): Observable<Boolean> {
        val obsList = mutableListOf<Observable<RSSFeed>>()
        obsList.add(PodcastNetworkHelper.daveDavesPodcast!!.toObservable())
        obsList.add(PodcastNetworkHelper.gaspPodcast!!.toObservable())
        obsList.add(PodcastNetworkHelper.allInYourMindPodcast!!.toObservable())
        obsList.add(PodcastNetworkHelper.duanesPickPodcast!!.toObservable())
        obsList.add(PodcastNetworkHelper.behindTheMicPodcast!!.toObservable())

        return Observable.merge(obsList)
                .map { rssFeed -> rssFeed.channel }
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
