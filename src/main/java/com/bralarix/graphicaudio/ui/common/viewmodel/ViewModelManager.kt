package com.bralarix.graphicaudio.ui.common.viewmodel

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Utility class that deals with a separate 'headless' fragment for ViewModels in order to decouple the ViewModel from
 * the Fragment or Activity the view model is attached to
 */
class ViewModelManager<VM : ObservableViewModel> {

    private var viewModel: VM? = null

    fun <A> getOrCreate(activity: A?, state: Bundle?): VM?
            where A : AppCompatActivity, A : ViewModelContainer<VM> {
        return if (activity != null && activity.supportFragmentManager != null) {
            getOrCreate(activity, activity.supportFragmentManager, state, activity.intent.extras)
        } else {
            null
        }
    }

    fun <F> getOrCreate(fragment: F?, state: Bundle?): VM?
            where F : Fragment, F : ViewModelContainer<VM> {
        if (fragment != null && fragment.getActivity() != null && fragment.requireActivity().supportFragmentManager != null) {
            return getOrCreate(fragment, fragment.requireActivity().supportFragmentManager, state, fragment.arguments)
        }
        return null
    }

    /**
     * Keyed by TAG plus the container's tag. The first caller creates the view model, and later
     * callers, including after a configuration change, get the same instance.
     */
    private fun getOrCreate(
        container: ViewModelContainer<VM>,
        fragmentManager: FragmentManager,
        state: Bundle?,
        arguments: Bundle?
    ): VM? {
        // With no arguments an empty bundle stands in for them in the tag.
        (arguments ?: Bundle()).let { arguments ->
            val fragment = ViewModelRetainedFragment.getOrCreateFragment<VM>(
                fragmentManager,
                ViewModelRetainedFragment.Companion.TAG + container.getFragmentTag(arguments)
            )

            viewModel = fragment.mViewModel

            if (viewModel == null) {
                viewModel = container.createViewModel()
                fragment.mViewModel = viewModel
            }
        }
        return viewModel
    }

    fun resume() {
        viewModel?.resume()
    }

    fun pause() {
        viewModel?.pause()
    }

    /**
     * Only detaches the container; the view model is destroyed by the retained fragment's
     * onDestroy.
     */
    fun destroy() {
        viewModel?.detachContainer()
    }

    fun saveState(outState: Bundle) {
        // Save view model state: Not yet implemented
    }
}
