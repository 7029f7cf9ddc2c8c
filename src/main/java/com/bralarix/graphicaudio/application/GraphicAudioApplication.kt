/*
 * At process start, restores the saved login token into LoginSingleton, deletes expired product
 * files through LibraryDbHelper, sets Calligraphy's default font, and asks for the FCM
 * registration token without blocking. On API 26 and above it also registers a low-importance
 * channel for FCM notifications. The token restore runs first, so LoginSingleton already holds it
 * for the rest of onCreate.
 */
package com.bralarix.graphicaudio.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.util.PrefUtil
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class GraphicAudioApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initToken()

        LibraryDbHelper.deleteExpiredProductFiles(baseContext)

        // Set the default font used by Calligraphy
        CalligraphyConfig.initDefault(
                CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .disableCustomViewInflation()
                        .build())

        // Log the current Firebase Cloud Messaging registration token.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.w(task.exception, "FCM registration token fetch failed")
                    return@addOnCompleteListener
                }

                // This line is reached only when the task succeeded; the token is logged at debug
                // level and is not stored anywhere here.
                val token = task.result
                Timber.d("FCM token: %s", token)
            }

        // Create a channel for FCM notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id and name come from string resources. Creating a channel again with an
            // existing id does not make a duplicate, so this can run on every launch.
            val id = getString(R.string.notification_channel_fcm)
            val name = getString(R.string.notification_channel_fcm_name)
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(
                NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW))
        }
    }

    /**
     * Copies the token saved by PrefUtil into LoginSingleton; when no token is saved,
     * LoginSingleton is left as it is.
     */
    private fun initToken() {
        val token = PrefUtil.getToken(this)
        Timber.d("GraphicAudioApplication initToken: $token")
        token?.let{LoginSingleton.setToken(token)}
    }
}
