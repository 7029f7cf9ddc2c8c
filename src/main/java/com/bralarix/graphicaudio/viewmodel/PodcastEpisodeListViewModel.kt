/*
 * Turns a list of podcast episodes into item view models for display, one per episode, keeping the
 * input order.
 */
package com.bralarix.graphicaudio.viewmodel

import com.bralarix.graphicaudio.model.podcast.PodcastEpisode

class PodcastEpisodeListViewModel : MiniPlayerHolderViewModel() {
    fun getViewModelsFromPodcastEpisodeList(
        podcastEpisodeList: List<PodcastEpisode>
    ): List<PodcastEpisodeItemViewModel> {
        val viewModelList: MutableList<PodcastEpisodeItemViewModel> =
            ArrayList()
        for (currentEpisode in podcastEpisodeList) {
            // Each episode gets a fresh view model, so duplicate episodes still produce separate
            // entries.
            val viewModel = PodcastEpisodeItemViewModel()
            viewModel.podcastEpisode = currentEpisode
            viewModelList.add(viewModel)
        }
        return viewModelList
    }
}
