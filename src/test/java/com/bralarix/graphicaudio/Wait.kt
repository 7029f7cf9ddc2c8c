package com.bralarix.graphicaudio

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds, for at most [seconds]: the app's network, database and download work runs
 * on other threads and comes back to the main thread.
 */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("waited $seconds s in vain", System.currentTimeMillis() < end)
        Thread.sleep(50)
    }
}
