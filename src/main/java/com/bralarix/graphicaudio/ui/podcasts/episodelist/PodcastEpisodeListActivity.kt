/*
 * Hosts the episode list for one podcast channel and reads the channel id, title and image URL
 * from its launch intent. The title feeds the toolbar, and the fragment built by getFragment
 * receives all three values.
 */
package com.bralarix.graphicaudio.ui.podcasts.episodelist

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bralarix.graphicaudio.ui.common.BaseToolbarActivity

class PodcastEpisodeListActivity : BaseToolbarActivity() {

    private var podcastId: Long = 0

    /**
     * Falls back to an empty title when the launch intent has no title extra.
     */
    override val toolbarTitle: String
        get() = if (intent.getStringExtra(podcastChannelTitleKey) != null) {
            intent.getStringExtra(podcastChannelTitleKey)!!
        } else ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the activity's own launch intent, not the parameter. An id of 0 is the default when
     * the extra is absent; it leaves the fragment's podcastId at 0 and its title and image URL
     * null.
     */
    override fun getFragment(intent: Intent?): Fragment {
        val fragment = PodcastEpisodeListFragment.newInstance()
        if (getIntent().getLongExtra(podcastChannelIdKey, 0) != 0L) {
            fragment.podcastId = (getIntent().getLongExtra(podcastChannelIdKey, 0))
            fragment.podcastTitle = (getIntent().getStringExtra(podcastChannelTitleKey))
            fragment.podcastImageUrl = (getIntent().getStringExtra(podcastChannelImageKey))
        }

        return fragment
    }

    companion object {
        var podcastChannelIdKey = "podcast_channel_id"
        var podcastChannelTitleKey = "podcast_channel_title"
        var podcastChannelImageKey = "podcast_channel_image_url"
    }
}
