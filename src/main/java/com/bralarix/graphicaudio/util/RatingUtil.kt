/*
 * Gates the app-rating prompt on a flag kept in a separate "rating" preferences file.
 * setVideoWatched sets the flag, and showRating configures and checks AppRate only once the flag
 * is true.
 */
package com.bralarix.graphicaudio.util

import android.app.Activity
import android.content.Context
import hotchemi.android.rate.AppRate

object RatingUtil {

    const val KEY_VIDEO_WATCHED = "video_watched"
    const val KEY_PREFERENCES = "rating"

    fun setVideoWatched(context: Context) {
        context.applicationContext.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIDEO_WATCHED, true).commit()
    }

    fun showRating(context: Activity) {
        if (context.applicationContext.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_VIDEO_WATCHED, false)) {
            // No install-day wait, at least 3 launches, reminders every 2 days, and a later
            // button; monitor records the launch.
            AppRate.with(context)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor()

            // The dialog shows only when the thresholds configured above are met.
            AppRate.showRateDialogIfMeetsConditions(context)
        }
    }
}
