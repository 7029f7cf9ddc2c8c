package com.bralarix.graphicaudio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat

object SystemUtil {

    /**
     * Gives the status bar the background colour of the activity's theme, with dark icons in day
     * mode and light icons in night mode.
     */
    fun setStatusBarColor(activity: Activity?) {
        val window = activity?.window ?: return
        val background = TypedValue()
        if (activity.theme.resolveAttribute(android.R.attr.colorBackground, background, true)) {
            window.statusBarColor = background.data
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = if (isNightMode(activity)) {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * True when the current configuration is in night mode.
     */
    fun isNightMode(context: Context): Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * The version name of the app, for example "3.0.3".
     */
    fun getVersionNumber(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun getVersionCode(context: Context): Long {
        return PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0))
    }

    /**
     * Starts the intent when an installed app can handle it; otherwise tells the user.
     */
    fun checkAndShowIntent(activity: Activity, intent: Intent) {
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "No app found to open this", Toast.LENGTH_LONG).show()
        }
    }
}
