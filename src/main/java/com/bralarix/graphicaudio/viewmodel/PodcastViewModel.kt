/*
 * Turns a list of podcast channels into item view models, with one new wrapper per channel in
 * input order; an empty list gives an empty result.
 */
package com.bralarix.graphicaudio.viewmodel

import com.bralarix.graphicaudio.model.podcast.PodcastChannel

class PodcastViewModel : MiniPlayerHolderViewModel() {
    fun getViewModelsFromPodcastList(
        podcastChannelList: List<PodcastChannel>
    ): List<PodcastItemViewModel> {
        val viewModelList: MutableList<PodcastItemViewModel> = ArrayList()
        for (currentPodcast in podcastChannelList) {
            val viewModel = PodcastItemViewModel()
            viewModel.podcastChannel = currentPodcast
            viewModelList.add(viewModel)
        }
        return viewModelList
    }
}
