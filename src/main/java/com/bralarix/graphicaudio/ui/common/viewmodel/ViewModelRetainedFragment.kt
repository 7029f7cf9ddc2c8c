/*
 * A headless fragment that carries a view model across activity recreation. retainInstance keeps
 * this same instance, so mViewModel keeps its value. ViewModelManager finds the fragment by tag
 * through getOrCreateFragment and fills mViewModel when it is empty.
 */
package com.bralarix.graphicaudio.ui.common.viewmodel

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class ViewModelRetainedFragment<VM : ObservableViewModel> : Fragment() {
    var mViewModel: VM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mViewModel != null) {
            // A retained fragment is not destroyed on a configuration change, so this runs only
            // when its host really finishes.
            mViewModel!!.destroy()
        }
    }

    companion object {
        val TAG = ViewModelRetainedFragment::class.java.name

        fun <P> getOrCreateFragment(fragmentManager: FragmentManager, tag: String): ViewModelRetainedFragment<P>
                where P : ObservableViewModel {
            // The cast assumes that any fragment under this tag is of this class.
            var fragment = fragmentManager.findFragmentByTag(tag) as ViewModelRetainedFragment<P>?
            if (fragment == null) {
                fragment = ViewModelRetainedFragment()
                // commit schedules the add instead of running it, so the caller gets this new
                // instance before it is attached.
                fragmentManager.beginTransaction().add(fragment, tag).commit()
            }
            return fragment
        }
    }
}
