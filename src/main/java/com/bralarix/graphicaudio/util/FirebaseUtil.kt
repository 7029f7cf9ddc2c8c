/*
 * Logs a Firebase Analytics event whose parameters arrive as alternating key and value strings and
 * are packed into a Bundle.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtil {

    fun logEvent(context: Context?, event: String?, vararg params: String?) {

        // An odd count throws before anything is logged.
        if (params.size % 2 != 0)
            throw RuntimeException("params must be a series of key value pairs")


        val bundle = Bundle()
        for (i in params.indices step 2) {
            // A pair is skipped if its key or value is null: ("a","1",null,"2") logs only a=1.
            if (params[i] != null && params[i+1] != null) {
                bundle.putString(params[i], params[i + 1])
            }
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        firebaseAnalytics.logEvent(event!!, bundle)
    }
}
