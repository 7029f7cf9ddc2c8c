/*
 * Builds the browse tree that MediaBrowser clients see: three browsable root folders, a folder per
 * distinct series or author, and a playable item per product with its download status. Folder ids
 * are formed as prefix, "---" and value, and isSeriesNode, isAuthorNode and the get...FromNodeId
 * methods parse them back. The prefixes and separator therefore have to stay in step with the
 * fixed substring offset. The series, author and product builders return null instead of an empty
 * list.
 */
package com.bralarix.graphicaudio.audio

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.provider.product.DownloadState

object AutoUtil {
    const val MEDIA_BROSWER_ROOT_ID = "GraphicAudio_MediaBrowser"
    const val MEDIA_BROSWER_ROOT_RECENT = "Recent"
    const val MEDIA_BROSWER_ROOT_SERIES = "Series"
    const val MEDIA_BROSWER_ROOT_AUTHOR = "Author"
    private const val MEDIA_BROSWER_CONCAT_CHAR = "---"

    /**
     * One builder is reused. Each putString overwrites the id and title keys before build, so
     * every item gets its own values. Items are added in the order Recent, Series, Author.
     */
    fun rootMediaOptions(): MutableList<MediaBrowserCompat.MediaItem>? {
        val mediaList: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        val builder = MediaMetadataCompat.Builder()

        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MEDIA_BROSWER_ROOT_RECENT)
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MEDIA_BROSWER_ROOT_RECENT)
        var mediaMetaData = builder.build()
        var mediaItem =
            MediaBrowserCompat.MediaItem(mediaMetaData.description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        mediaList.add(mediaItem)

        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MEDIA_BROSWER_ROOT_SERIES)
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MEDIA_BROSWER_ROOT_SERIES)
        mediaMetaData = builder.build()
        mediaItem =
            MediaBrowserCompat.MediaItem(mediaMetaData.description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        mediaList.add(mediaItem)

        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MEDIA_BROSWER_ROOT_AUTHOR)
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MEDIA_BROSWER_ROOT_AUTHOR)
        mediaMetaData = builder.build()
        mediaItem =
            MediaBrowserCompat.MediaItem(mediaMetaData.description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        mediaList.add(mediaItem)

        return mediaList
    }

    /**
     * Duplicate series are removed with a linear contains check, and each series keeps the author
     * of the first product that has it. A null series is not filtered out: it yields one item
     * whose id is Series---null.
     */
    fun getSeriesMediaItems(productList: List<Product>): MutableList<MediaBrowserCompat.MediaItem>? {
        val mediaList: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        val seriesList = ArrayList<String?>()

        for (product in productList) {
            if (!seriesList.contains(product.series)) {
                val builder = MediaMetadataCompat.Builder()
                val mediaId = "$MEDIA_BROSWER_ROOT_SERIES$MEDIA_BROSWER_CONCAT_CHAR" + product.series

                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, product.series)
                builder.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, product.author)

                seriesList.add(product.series)
                val mediaMetaData: MediaMetadataCompat = builder.build()
                val mediaItem = MediaBrowserCompat.MediaItem(
                    mediaMetaData.description,
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
                mediaList.add(mediaItem)
            }
        }
        return if (mediaList.size == 0) { null } else mediaList
    }

    /**
     * Unlike series, null or empty authors are skipped. Items follow the order in which each
     * author first appears in productList.
     */
    fun getAuthorsMediaItems(productList: List<Product>): MutableList<MediaBrowserCompat.MediaItem>? {
        val mediaList: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        val authorsList = ArrayList<String?>()

        for (product in productList) {
            val author = product.author
            if (author != null && author.isNotEmpty() && !authorsList.contains(author)) {
                val builder = MediaMetadataCompat.Builder()
                val mediaId = MEDIA_BROSWER_ROOT_AUTHOR + MEDIA_BROSWER_CONCAT_CHAR + product.author

                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, product.author)
                authorsList.add(product.author)

                val mediaMetaData = builder.build()
                val mediaItem =
                    MediaBrowserCompat.MediaItem(mediaMetaData.description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
                mediaList.add(mediaItem)
            }
        }
        return if (mediaList.size == 0) { null } else mediaList
    }

    /**
     * Starts from the metadata built by AudioTrackProvider (media id, title, album) and adds the
     * artwork URI and a download status. A null download state leaves the status key unset. The
     * list and each element must be non-null, or the !! throws.
     */
    fun mediaItemsFromProductList(productList: List<Product?>?): MutableList<MediaBrowserCompat.MediaItem>? {
        val mediaList: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
        for (product in productList!!)  {
            val builder = MediaMetadataCompat.Builder(AudioTrackProvider.getMetaDataFromMedia(product))
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, product!!.artworkUrl)
            val downloadState = product.downloadState

            downloadState?.let {
                when (downloadState) {
                    DownloadState.NOT_DOWNLOADED -> builder.putLong(
                        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
                        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED
                    )
                    DownloadState.DOWNLOAD_IN_PROGRESS -> builder.putLong(
                        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
                        MediaDescriptionCompat.STATUS_DOWNLOADING
                    )
                    DownloadState.DOWNLOAD_FINISHED -> builder.putLong(
                        MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
                        MediaDescriptionCompat.STATUS_DOWNLOADED
                    )
                }
            }
            val mediaMetaData = builder.build()
            val mediaItem =
                MediaBrowserCompat.MediaItem(mediaMetaData.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
            mediaList.add(mediaItem)
        }
        return if (mediaList.size == 0) { null } else mediaList
    }

    /**
     * Matches only ids built by getSeriesMediaItems. The bare root id Series has no separator, so
     * it returns false.
     */
    fun isSeriesNode(nodeId: String): Boolean {
        return nodeId.startsWith(MEDIA_BROSWER_ROOT_SERIES + MEDIA_BROSWER_CONCAT_CHAR)

    }

    fun isAuthorNode(nodeId: String): Boolean {
        return nodeId.startsWith(MEDIA_BROSWER_ROOT_AUTHOR + MEDIA_BROSWER_CONCAT_CHAR)
    }

    /**
     * Offset 9 is the length of Series--- (6 + 3), so Series---ABC gives ABC.
     */
    fun getSeriesFromNodeId(nodeId: String): String {
        return nodeId.substring(9)
    }

    /**
     * Offset 9 is the length of Author--- (6 + 3), so Author---ABC gives ABC. Both prefixes have
     * six characters, which is why one offset works for each.
     */
    fun getAuthorFromNodeId(nodeId: String): String {
        return nodeId.substring(9)

    }
}
