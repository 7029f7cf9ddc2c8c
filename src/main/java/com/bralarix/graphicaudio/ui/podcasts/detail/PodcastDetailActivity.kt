/*
 * Hosts a PodcastDetailFragment under a toolbar whose title is the intent's channel title extra,
 * or an empty string when it is absent; the intent's episode id extra goes to the fragment,
 * defaulting to 0.
 */
package com.bralarix.graphicaudio.ui.podcasts.detail

import android.content.Intent

import androidx.fragment.app.Fragment

import com.bralarix.graphicaudio.ui.common.BaseToolbarActivity
import com.bralarix.graphicaudio.ui.podcasts.episodelist.PodcastEpisodeListActivity

class PodcastDetailActivity: BaseToolbarActivity() {

    override val toolbarTitle: String get() = if(intent.getStringExtra(PodcastEpisodeListActivity.podcastChannelTitleKey) != null) intent.getStringExtra(PodcastEpisodeListActivity.podcastChannelTitleKey)!! else ""

    override fun getFragment(intent: Intent?): Fragment {
        val fragment = PodcastDetailFragment.newInstance()
        // Reads the activity's own launch intent, not the intent parameter passed in.
        fragment.podcastId = this.intent.getLongExtra(podcastEpisodeIdKey, 0)
        return fragment
    }

    companion object {
        var podcastEpisodeIdKey = "podcast_episode_id"
    }
}
