package com.bralarix.graphicaudio

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start: Robolectric, the host here, creates the application from the manifest; this taps the app's icon (starts
 * the launcher activity), follows the activities the app starts and shows the screen the user lands on: its texts,
 * and a screenshot in target/screen.png. With -Dlogin=user:password it logs in on the login screen, then taps the
 * icon again, as a user would after a login has been saved. README: "Start the app".
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {

    @Test
    fun start() {
        var screen = land(tapIcon())
        val login = System.getProperty("login")
        if (login != null && screen.javaClass.simpleName == "LoginActivity") {
            screen.findViewById<View>(R.id.activateButton).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.usernameField)!!.setText(login.substringBefore(':'))
            dialog.findViewById<EditText>(R.id.passwordField)!!.setText(login.substringAfter(':'))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            show(land(screen))
            screen = land(tapIcon())
        }
        show(screen)
    }

    private fun tapIcon(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Follows the activities started from [first] until none starts for two seconds; the last one is the screen. */
    private fun land(first: Activity): Activity {
        var current = first
        var quiet = 0
        while (quiet < 20) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(current).nextStartedActivity
            if (next != null) {
                current = start(next)
                quiet = 0
            } else {
                Thread.sleep(100)
                quiet++
            }
        }
        return current
    }

    private fun show(activity: Activity) {
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
