package com.bralarix.graphicaudio.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.bralarix.graphicaudio.R

/**
 * A screen with a toolbar (up button and title) above the fragment given by getFragment.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    abstract val toolbarTitle: String

    abstract fun getFragment(intent: Intent?): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_toolbar_layout)

        setSupportActionBar(findViewById<Toolbar>(R.id.baseToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = toolbarTitle

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.baseToolbarContainer, getFragment(intent))
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
