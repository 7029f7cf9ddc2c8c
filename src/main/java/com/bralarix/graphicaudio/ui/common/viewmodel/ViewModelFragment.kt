package com.bralarix.graphicaudio.ui.common.viewmodel

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Base fragment that obtains its view model through a ViewModelManager.
 */
abstract class ViewModelFragment<VM : ObservableViewModel> : Fragment(), ViewModelContainer<VM> {
    var viewModel: VM? = null
        protected set
    private var viewModelManager: ViewModelManager<VM> = ViewModelManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelManager = ViewModelManager()
        // A new manager on each onCreate. The view model survives recreation through the retained
        // fragment.
        viewModel = viewModelManager.getOrCreate(this, savedInstanceState)
    }

    override fun getFragmentTag(arguments: Any): String {
        // The arguments' string form is part of the tag, so fragments of one class whose arguments
        // print differently get separate view models.
        return this.javaClass.name + "_" + arguments
    }

    override fun onResume() {
        super.onResume()
        viewModelManager.resume()
    }

    override fun onPause() {
        super.onPause()
        viewModelManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelManager.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModelManager.saveState(outState)
    }
}
