/*
 * Gives an activity a view model that survives recreation. onCreate makes a ViewModelManager,
 * which finds or adds a retained fragment and takes its view model, or asks createViewModel for a
 * new one. The lifecycle methods then pass resume, pause, destroy and state saving on to the
 * manager.
 */
package com.bralarix.graphicaudio.ui.common.viewmodel

import android.app.Activity
import android.os.Bundle

import com.bralarix.graphicaudio.ui.common.BaseActivity

abstract class ViewModelActivity<VM : ObservableViewModel> : BaseActivity(), ViewModelContainer<VM> {
    private var mViewModelManager: ViewModelManager<VM>? = null
    protected var viewModel: VM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModelManager = ViewModelManager()
        viewModel = mViewModelManager!!.getOrCreate(this, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mViewModelManager?.resume()
    }

    override fun onPause() {
        super.onPause()
        mViewModelManager?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This only detaches the container. The view model's own destroy runs when its retained
        // fragment is destroyed.
        mViewModelManager?.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mViewModelManager?.saveState(outState)
    }

    /**
     * Arguments are ignored, so every instance of one activity class shares one tag, and thus one
     * view model, whatever its intent extras.
     */
    override fun getFragmentTag(arguments: Any): String {
        return javaClass.name
    }

    override fun getActivity(): Activity? {
        return this
    }
}
