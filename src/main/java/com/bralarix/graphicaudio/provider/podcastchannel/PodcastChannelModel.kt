package com.bralarix.graphicaudio.provider.podcastchannel

import com.bralarix.graphicaudio.provider.base.BaseModel

/**
 * Read-only view of one podcast_channel row. Only id is non-null.
 */
interface PodcastChannelModel : BaseModel {

    /**
     * Get the `_id` value.
     */
    val id : Long

    /**
     * Get the `name` value.
     * Can be `null`.
     */
    val name : String?

    /**
     * Get the `image_url` value.
     * Can be `null`.
     */
    val imageUrl : String?
}
