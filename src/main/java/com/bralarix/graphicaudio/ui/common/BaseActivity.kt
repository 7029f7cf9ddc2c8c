/*
 * Base activity that applies the saved day/night mode on creation and wraps the context for
 * Calligraphy. The mode is kept in a preference and in the shared companion field dayNightMode,
 * which each instance overwrites in onCreate.
 */
package com.bralarix.graphicaudio.ui.common

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.SystemUtil
import com.google.firebase.analytics.FirebaseAnalytics
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

open class BaseActivity : AppCompatActivity() {

    companion object {
        var DISPLAYMODE_PREF_NAME = "displaymode_selection"
        var dayNightMode = 0
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Reads the stored mode, falling back to MODE_NIGHT_FOLLOW_SYSTEM when none is saved, and sets
     * the app-wide default only when it differs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fix the day/night mode of the activity.
        dayNightMode = PrefUtil.getIntPref(this, DISPLAYMODE_PREF_NAME,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        if (AppCompatDelegate.getDefaultNightMode() != dayNightMode) {
            AppCompatDelegate.setDefaultNightMode(dayNightMode)
        }
        SystemUtil.setStatusBarColor(this)
    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Saves the mode first so that later onCreate calls read it, then sets the default and applies
     * it to this activity at once.
     */
    fun setDisplayMode(displayMode: Int) {
        // Save the new mode preference.
        PrefUtil.setIntPref(this, DISPLAYMODE_PREF_NAME, displayMode)
        // switch to the new mode.
        AppCompatDelegate.setDefaultNightMode(displayMode)
        // Apply the configuration change.
        delegate.applyDayNight()
    }
}
