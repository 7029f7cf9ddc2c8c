/*
 * Routes the app launch from a splash layout. If LoginSingleton holds no token it starts
 * LoginActivity, and otherwise it starts DrawerActivity, each in a cleared new task. After that,
 * an extra "screen" equal to "free_samples" starts DrawerActivity again with FROM_DEEP_LINK set,
 * so that link ends in the drawer whether or not a token exists.
 */
package com.bralarix.graphicaudio.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.ui.login.LoginActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)

        // Runs before the extras are checked, so a deep link starts two activities, and the later
        // CLEAR_TASK start replaces the task.
        initView()

        /* get Bundle of extras */
        val extras = getIntent().getExtras()
        if (extras != null) {
            val targetScreen = extras.getString("screen")
            if (targetScreen == "free_samples") {
                val intent = Intent(this, DrawerActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("FROM_DEEP_LINK", true)
                startActivity(intent)
            }
        }
    }

    private fun initView() {
        // Only null is tested, so any non-null token opens the library.
        if (LoginSingleton.getToken() == null) {
            showActivationScreen()
        } else {
            showLibraryView()
        }
    }

    private fun showActivationScreen() {
        val i = Intent(this, LoginActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    private fun showLibraryView() {
        val i = Intent(this, DrawerActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    companion object {
        private val TAG = SplashActivity::class.java.simpleName
    }
}
