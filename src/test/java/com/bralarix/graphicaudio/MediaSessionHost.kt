/*
 * Replaces the binder service behind MediaSessionManager with dynamic proxies, so that sessions
 * and controllers talk to each other inside the test process. After install, each createSession
 * call builds a Session with two proxies that share state. The ISession proxy takes the session's
 * setters, stores the values and pushes them to the registered controller callbacks. The
 * ISessionController proxy reads those values back and maps controller commands onto the session's
 * ISessionCallback. Every proxy goes through one helper, which answers Object methods and turns
 * null into default primitive returns.
 */
package com.bralarix.graphicaudio

import android.content.Context
import android.content.Intent
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Process
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The device's media session service, which Robolectric leaves out: a MediaSession registers with it, and a
 * MediaController reaches the session through it (transport controls, custom actions and media buttons go to the
 * session's callback; the session's metadata, playback state and extras go to the controllers' callbacks).
 * [install] puts it under the context's MediaSessionManager; sessions created afterwards use it. Controllers then
 * run the framework's own code: shadow MediaController with [FrameworkMediaController].
 */
object MediaSessionHost {
    /**
     * Only createSession is answered; every other manager call gets null, false or zero from
     * proxy's defaults. The first two createSession arguments are taken as the package name and
     * the session callback. The new Session is reachable only through the ISession proxy that is
     * returned.
     */
    fun install(context: Context) {
        ReflectionHelpers.setField(context.getSystemService(MediaSessionManager::class.java), "mService",
                proxy(ISessionManager::class.java) { m, a ->
                    if (m.name == "createSession") Session(a[0] as String, a[1] as ISessionCallback).session else null
                })
    }

    @Implements(MediaController::class)
    class FrameworkMediaController

    /**
     * One is made per createSession call. Both proxies share values and listeners, so whatever the
     * session side sets is what the controller side returns.
     */
    private class Session(val packageName: String, val callback: ISessionCallback) {
        /**
         * Metadata, state and extras are keyed by short names; flags, launch intent and rating
         * type are keyed by their setter's method name, and control reads the same keys.
         */
        val values = HashMap<String, Any?>()
        /**
         * Controller callbacks are kept in registration order. Registering the same callback twice
         * adds it twice, and unregisterCallback removes one matching entry.
         */
        val listeners = ArrayList<ISessionControllerCallback>()
        /**
         * The session's getController returns this proxy, so every MediaController built on the
         * session shares it.
         */
        val controller: ISessionController = proxy(ISessionController::class.java) { m, a -> control(m, a) }
        val session: ISession = proxy(ISession::class.java) { m, a ->
            if (m.name == "getController") return@proxy controller
            // Metadata, playback state and extras are stored and also pushed to each registered
            // callback. Flags, launch intent and rating type are only stored. destroySession
            // notifies the callbacks but keeps the list and the values.
            when (m.name) {
                "setMetadata" -> values["metadata"] = a[0].also { v -> listeners.forEach { it.onMetadataChanged(v as android.media.MediaMetadata?) } }
                "setPlaybackState" -> values["state"] = a[0].also { v -> listeners.forEach { it.onPlaybackStateChanged(v as android.media.session.PlaybackState?) } }
                "setExtras" -> values["extras"] = a[0].also { v -> listeners.forEach { it.onExtrasChanged(v as android.os.Bundle?) } }
                "setFlags", "setLaunchPendingIntent", "setRatingType" -> values[m.name] = a[0]
                "destroySession" -> listeners.forEach { it.onSessionDestroyed() }
            }
            // Every call except getController yields null here, and proxy turns that into the
            // primitive default where the method needs one.
            null
        }

        /**
         * Getters give back what the session last set. getFlags converts the stored Int to Long:
         * after setFlags(3) it returns 3L, and with no setFlags it returns 0L. registerCallback
         * takes its callback from the second argument, unregisterCallback from the first.
         */
        fun control(m: Method, a: Array<Any?>): Any? = when (m.name) {
            "registerCallback" -> listeners.add(a[1] as ISessionControllerCallback).let { null }
            "unregisterCallback" -> listeners.remove(a[0]).let { null }
            "getMetadata" -> values["metadata"]
            "getPlaybackState" -> values["state"]
            "getExtras" -> values["extras"]
            "getFlags" -> ((values["setFlags"] as Int?) ?: 0).toLong()
            "getLaunchPendingIntent" -> values["setLaunchPendingIntent"]
            "getRatingType" -> values["setRatingType"] ?: 0
            "getPackageName" -> packageName
            "sendMediaButton" -> true.also {
                // The key event reaches the session's callback as an ACTION_MEDIA_BUTTON intent,
                // attributed to this process's pid and uid, and the controller gets true.
                callback.onMediaButtonFromController(a[0] as String, Process.myPid(), Process.myUid(),
                        Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, a[1] as android.view.KeyEvent))
            }
            else -> {
                // play(pkg) -> onPlay(pkg, pid, uid), sendCustomAction(pkg, action, extras) -> onCustomAction(pkg, pid, uid, action, extras), ...
                ISessionCallback::class.java.methods.firstOrNull {
                    // To match, the callback must be named "on" plus the call's name without a
                    // leading "send", first letter capitalised. It must also take two more
                    // parameters than the call, because pid and uid are inserted after the first
                    // argument. For example, a two-argument call matches a four-parameter
                    // callback. A call with no match is dropped.
                    it.name == "on" + m.name.removePrefix("send").replaceFirstChar(Char::uppercaseChar) && it.parameterCount == a.size + 2
                }?.invoke(callback, a[0], Process.myPid(), Process.myUid(), *a.copyOfRange(1, a.size))
                null
            }
        }
    }

    /**
     * Each interface gets its own Binder for asBinder. equals and hashCode use identity, toString
     * gives the interface's simple name, and every other method goes to handle.
     */
    private fun <T> proxy(type: Class<T>, handle: (Method, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
            val a = args ?: arrayOf()
            when (m.name) {
                "asBinder" -> binder
                "equals" -> self === a[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> type.simpleName
                else -> handle(m, a) ?: when (m.returnType) {
                    // Unboxing null for a primitive return type would fail, so boolean, int, long
                    // and float return types get false or zero when handle yields null.
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            }
        })
    }
}
