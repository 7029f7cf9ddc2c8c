package com.bralarix.graphicaudio.ui.common.viewmodel

import android.app.Activity
import android.content.Intent

/**
 * Implemented by screens that own a view model; createViewModel is called only when no retained
 * instance exists under getFragmentTag.
 */
interface ViewModelContainer<VM : ObservableViewModel> {
    /**
     * Used to create ViewModel instance when a new Screen is created
     *
     * @return ViewModel object
     */
    fun createViewModel(): VM

    /**
     * Returns an unique key used to identify a screen by our ViewModel framework.
     *
     * @return A unique key for this container.
     */
    fun getFragmentTag(arguments: Any): String

    /**
     * Returns the current Activity
     * @return activity
     */
    fun getActivity(): Activity?

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
