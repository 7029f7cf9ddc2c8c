/*
 * Hooks into Firebase Cloud Messaging callbacks, adding debug logging while leaving message
 * handling, send results and intent dispatch to the FirebaseMessagingService base class. New
 * tokens are logged through Timber, and the other events are logged through android.util.Log under
 * TAG.
 */
package com.bralarix.graphicaudio.audio.fcm

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class FcmService : FirebaseMessagingService() {

    /**
     * The token is only logged here, so nothing in this class keeps it for later use.
     */
    override fun onNewToken(token: String) {
        Timber.d("New FCM Token: %s", token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            remoteMessage.notification
        }
        super.onMessageReceived(remoteMessage)
    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
        Log.d(TAG, "CY FcmService onMessageSent")
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Log.d(TAG, "CY FcmService onDeletedMessages")
    }

    override fun onSendError(msgId: String, exception: Exception) {
        super.onSendError(msgId, exception)
        Log.d(TAG, "CY FcmService onSendError")
    }

    override fun getStartCommandIntent(originalIntent: Intent): Intent {
        Log.d(TAG, "CY FcmService getStartCommandIntent")
        // Returns the base class intent unchanged, so only the log call is added.
        return super.getStartCommandIntent(originalIntent)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        Log.d(TAG, "CY FcmService handleIntent")
    }


    companion object {
        private val TAG = "FcmService"

    }
}
