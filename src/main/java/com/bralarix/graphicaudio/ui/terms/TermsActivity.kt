/*
 * Shows the bundled terms-of-use page in a WebView, with a close icon as the action bar's home
 * button, which finishes the activity. Night mode picks a separate asset and gives the WebView a
 * transparent background.
 */
package com.bralarix.graphicaudio.ui.terms

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.ui.common.BaseActivity
import com.bralarix.graphicaudio.util.SystemUtil

class TermsActivity : BaseActivity() {

    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_layout)
        initWebView()
    }

    protected fun initWebView() {
        val isNightMode = SystemUtil.isNightMode(this)
        // Force-unwrapped, so this throws NullPointerException when the activity has no action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeActionContentDescription("Cancel")
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)
        if (isNightMode) {
            loadTermsOfUseFile("file:///android_asset/termsOfUse_night.html", Color.TRANSPARENT)
        } else {
            // The colour argument is applied only in night mode, so this value never reaches the
            // WebView.
            loadTermsOfUseFile("file:///android_asset/termsOfUse.html", 1)
        }
    }

    /**
     * background is an ARGB color int.
     */
    fun loadTermsOfUseFile(termsOfUseFile: String?, background: Int) {
        webView = findViewById(R.id.webView)
        if (webView != null) {
            webView!!.loadUrl(termsOfUseFile!!)
        }
        if (SystemUtil.isNightMode(this)) {
            webView?.setBackgroundColor(background)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // Home still falls through to the superclass after finish() is called, so the superclass's
        // handling also runs.
        return super.onOptionsItemSelected(item)
    }
}
