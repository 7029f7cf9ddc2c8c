/*
 * Reads and writes podcast channels and episodes through the content resolver, wrapping each
 * operation in an RxJava Observable or Single so the database work runs only when subscribed. The
 * upserts look up an existing row by a key (the channel name, or the episode server id) with a
 * selection query, then update the matching rows or insert a new one. Episodes are stored as
 * product rows, and upsertEpisodes copies the stored channel's id, image URL and name onto each
 * episode before saving it, so the channel must already be stored. The getters build a model
 * object from each cursor row and emit the collected list.
 */
package com.bralarix.graphicaudio.api.db

import android.content.ContentUris
import android.content.Context

import com.bralarix.graphicaudio.model.podcast.PodcastChannel
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.provider.podcastchannel.PodcastChannelSelection
import com.bralarix.graphicaudio.provider.product.MediaType
import com.bralarix.graphicaudio.provider.product.ProductSelection

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single

object PodcastDbHelper {

    /**
     * Writes the channel's content values as a new row and returns the row id parsed from the
     * returned URI.
     */
    private fun insertNewChannel(context: Context, channel: PodcastChannel): Long {
        val uri = channel.contentValues!!.insert(context.contentResolver)
        return ContentUris.parseId(uri!!)
    }

    /**
     * Overwrites every row the selection matches; upsertChannel passes a selection filtered by the
     * channel name.
     */
    private fun updateChannel(context: Context, selection: PodcastChannelSelection, channel: PodcastChannel) {
        channel.contentValues!!.update(context.contentResolver, selection)
    }

    /**
     * Same as insertNewChannel, but for an episode stored as a product row.
     */
    private fun insertNewEpisode(context: Context, episode: PodcastEpisode?): Long {
        val uri = episode?.contentValues!!.insert(context.contentResolver)
        return ContentUris.parseId(uri!!)
    }

    /**
     * Both the episode upsert and the public updateEpisode delegate here, and the selection alone
     * decides which product rows are overwritten.
     */
    private fun updateEpisode(context: Context?, selection: ProductSelection, episode: PodcastEpisode?) {
        val resolver = context!!.contentResolver
        episode?.contentValues!!.update(resolver, selection)
    }

    /**
     * Emits the same channel object it received, so the row id from an insert is not copied back
     * onto it.
     */
    fun upsertChannel(context: Context, channel: PodcastChannel): Observable<PodcastChannel> {
        return Observable.create(ObservableOnSubscribe<PodcastChannel> { emitter ->
            val resolver = context.contentResolver
            val selection = PodcastChannelSelection()

            if (channel.name != null) {
                selection.name(channel.name)
                // The cursor only tests whether a row with this name exists; the update reuses the
                // same selection, so it targets exactly those rows.
                val cursor = selection.query(resolver)!!

                if (cursor.moveToFirst()) {
                    updateChannel(context, selection, channel)
                } else {
                    insertNewChannel(context, channel)
                }
                cursor.close()
            } else {
                emitter.onError(Throwable("Podcast channel doesn't have a name!"))
            }

            emitter.onNext(channel)
            emitter.onComplete()
        })
    }

    /**
     * Emits true once for each saved episode; the channel is found by name, so it is normally
     * stored first, for example after upsertChannel completes.
     */
    fun upsertEpisodes(context: Context, episodes: List<PodcastEpisode?>?, associatedChannel: PodcastChannel): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            val resolver = context.contentResolver
            val selection = PodcastChannelSelection()

            selection.name(associatedChannel.name)
            val cursor = selection.query(resolver)!!
            // Only the first matching channel row is used, and its columns are read once before
            // the loop, so every episode gets the same id, image URL and title.
            if (cursor.moveToFirst()) {
                val channelId = cursor.id
                val channelImageUrl = cursor.imageUrl
                val channelName = cursor.name
                for (episode in episodes!!) {
                    episode!!.setPodcastId(channelId)
                    episode.imageurl = channelImageUrl
                    episode.associatedPodcastTitle = channelName
                    episode.mediaType = MediaType.PODCAST_EPISODE

                    val episodeSelection = ProductSelection()
                    // The server id decides between update and insert. For example, if two
                    // episodes in one list share a server id, the first inserts a row and the
                    // second updates that row.
                    if (episode.serverId != null) {
                        episodeSelection.serverId(episode.serverId)
                        val episodeCursor = episodeSelection.query(resolver)!!

                        if (episodeCursor.moveToFirst()) {
                            updateEpisode(context, episodeSelection, episode)
                        } else {
                            insertNewEpisode(context, episode)
                        }
                        emitter.onNext(true)
                        episodeCursor.close()
                    } else {
                        emitter.onError(Throwable("Podcast episode doesn't have a unique identifier!"))
                    }
                }
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("Couldn't find associated podcast entry!"))
            }
            cursor.close()
        })
    }

    /**
     * No filter is set, so every channel row is read; with no rows it emits an empty list.
     */
    fun getChannels(context: Context): Single<List<PodcastChannel>> {
        return Single.create { emitter ->
            val resolver = context.contentResolver
            val selection = PodcastChannelSelection()
            val cursor = selection.query(resolver)

            val channels = ArrayList<PodcastChannel>()

            while (cursor!!.moveToNext()) {
                channels.add(PodcastChannel(cursor, context))
            }

            cursor.close()
            emitter.onSuccess(channels)
        }
    }

    fun getEpisodesForChannel(context: Context, channelId: Long): Single<List<PodcastEpisode>> {
        return Single.create { emitter ->
            val resolver = context.contentResolver
            val selection = ProductSelection()

            selection.podcastId(channelId)
            // Unlike the overload that takes a channel, this one sorts the episodes by publication
            // date.
            selection.orderByDatePublished(true)
            val cursor = selection.query(resolver)

            val episodes = ArrayList<PodcastEpisode>()

            while (cursor!!.moveToNext()) {
                episodes.add(PodcastEpisode(cursor, context))
            }

            cursor.close()
            emitter.onSuccess(episodes)
        }
    }

    /**
     * Matches on the channel's id and passes the channel into each episode's constructor; no
     * ordering is applied.
     */
    fun getEpisodesForChannel(context: Context, channel: PodcastChannel): Single<List<PodcastEpisode>> {
        return Single.create { emitter ->
            val resolver = context.contentResolver
            val selection = ProductSelection()

            selection.podcastId(channel.id)
            val cursor = selection.query(resolver)

            val podcastEpisodes = ArrayList<PodcastEpisode>()

            while (cursor!!.moveToNext()) {
                podcastEpisodes.add(PodcastEpisode(cursor, channel, context))
            }

            cursor.close()
            emitter.onSuccess(podcastEpisodes)
        }
    }

    /**
     * Only the first matching row is used; with no match, the Single fails with a
     * NoSuchElementException carrying the id.
     */
    fun getEpisodeWithId(context: Context?, id: Long): Single<PodcastEpisode> {
        return Single.create { emitter ->
            val resolver = context!!.contentResolver
            val selection = ProductSelection()

            selection.id(id)

            var episode: PodcastEpisode? = null
            val cursor = selection.query(resolver)!!
            if (cursor.moveToNext()) {
                episode = PodcastEpisode(cursor, context)
            }
            cursor.close()

            if (episode != null) {
                emitter.onSuccess(episode)
            } else {
                emitter.onError(NoSuchElementException("No episode with id $id"))
            }
        }
    }

    /**
     * Matches rows by server id, not by local row id, and reports true once the update call
     * returns, without checking how many rows changed.
     */
    fun updateEpisode(context: Context?, podcastEpisode: PodcastEpisode): Single<Boolean> {
        return Single.create { emitter ->
            val selection = ProductSelection()
            selection.serverId(podcastEpisode.serverId)

            updateEpisode(context, selection, podcastEpisode)

            emitter.onSuccess(true)
        }
    }
}
