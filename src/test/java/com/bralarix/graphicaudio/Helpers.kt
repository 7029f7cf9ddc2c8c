package com.bralarix.graphicaudio

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.viewmodel.LoginViewModel
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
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

/** Logs in at the local server and keeps the token, as the login screen does. */
fun saveLogin(user: String = "listener@example.test", password: String = "harbor-lights-42") {
    LoginViewModel().getActivateObservable(user, password).blockingGet()
    PrefUtil.setToken(RuntimeEnvironment.getApplication(), LoginSingleton.getToken())
}

/** The texts a user sees under [view]. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.trim().toString())
    else -> emptyList()
}

/**
 * What [block] let reach RxJava's last-resort handler from the app's own callbacks. Undeliverable errors, the late
 * failures of streams the app disposed, are not theirs.
 */
fun rxErrors(block: () -> Unit): List<Throwable> {
    val errors = mutableListOf<Throwable>()
    RxJavaPlugins.setErrorHandler { if (it !is UndeliverableException) errors += it }
    try { block() } finally { RxJavaPlugins.setErrorHandler(null) }
    return errors
}
