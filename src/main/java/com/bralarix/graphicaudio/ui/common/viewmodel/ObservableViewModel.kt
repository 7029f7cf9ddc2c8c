package com.bralarix.graphicaudio.ui.common.viewmodel

import androidx.databinding.BaseObservable

open class ObservableViewModel : BaseObservable() {
    /**
     * Set by the container, and cleared by detachContainer when a screen is destroyed, while the
     * view model itself may outlive the screen in a retained fragment.
     */
    private var mViewModelContainer: ViewModelContainer<*>? = null

    fun attachContainer(container: ViewModelContainer<*>) {
        mViewModelContainer = container
    }

    fun detachContainer() {
        mViewModelContainer = null
    }

    fun resume() {
        // screen resumed
    }

    fun pause() {
        // screen paused
    }

    fun destroy() {
        // view model finished, clean up things as appropriate
    }
}
