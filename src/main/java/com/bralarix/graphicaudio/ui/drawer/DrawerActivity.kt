/*
 * Hosts the navigation drawer and swaps the screen fragments shown in its content area. onCreate
 * builds the toolbar and drawer toggle. It picks a start screen from the deep-link extra and the
 * stored token, wires each drawer entry, and creates the MediaClient that onStart and onStop then
 * notify. Every screen change goes through replaceFragment, which commits the fragment and then
 * calls setupActivityForFragment, so the toolbar shows either the fragment's own title or the
 * toolbar image; onBackPressed repeats that header update for the fragment left after going back.
 * The logout entry runs LibraryApi.forgetDeviceAndClearData off the main thread and, on
 * completion, restarts into LoginActivity with a cleared task.
 */
package com.bralarix.graphicaudio.ui.drawer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.LibraryApi
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.model.FilterModel
import com.bralarix.graphicaudio.ui.common.BaseActivity
import com.bralarix.graphicaudio.ui.library.LibraryFragment
import com.bralarix.graphicaudio.ui.login.LoginActivity
import com.bralarix.graphicaudio.ui.podcasts.PodcastFragment
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.MediaClient
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.SystemUtil
import com.google.android.material.navigation.NavigationView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Also registered as the NavigationView item listener in onCreate, while the drawer's text entries
 * use their own click listeners.
 */
class DrawerActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up again in each screen entry's click handler just before closing the drawer, and
     * null until one of those handlers runs.
     */
    var drawer: DrawerLayout? = null
    /**
     * Set in setupDrawerMenu from whether a token is stored; setupLogoutItem reads it with !!, so
     * it must be assigned before that call.
     */
    var loggedIn: Boolean? = null
    /**
     * Created in onCreate by setupMediaClient, so it is already set by the time onStart and onStop
     * forward the container lifecycle to it.
     */
    var mediaClient: MediaClient? = null
    /**
     * The toolbar image and title text are toggled by setupActivityForFragment, which reads them
     * with !!, so both must be found before the first replaceFragment call.
     */
    var navbarImageView : ImageView? = null
    var navbarTextView: TextView? = null
    /**
     * Holds the subscription of the latest forget-device request; each new request replaces it,
     * and onDestroy disposes it.
     */
    private var logoutDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.drawer_layout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Setup the drawer layout and the nav drawer view
        val drawerLayout: DrawerLayout? = findViewById(R.id.drawer_layout)
        // The toggle ties the toolbar's navigation button to opening and closing the drawer, and
        // registering it as a drawer listener keeps its indicator in step with drawer slides.
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(toggle)
        }
        toggle.syncState()

        // Style the menu button
        toolbar.post {
            // Runs in a posted block, so it happens after toggle.syncState() has set the toggle's
            // own icon, which this tinted drawable then replaces; the !! throws if the drawable
            // cannot be loaded.
            val menuIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_action_navdrawer, null)
            DrawableCompat.setTint(menuIcon!!, resources.getColor(R.color.daynight_secondary_text))
            toolbar.navigationIcon = menuIcon
        }
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // Add the default fragment
        navbarImageView = findViewById(R.id.toolbarImageView)
        navbarTextView = findViewById(R.id.toolbarTextView)

        // A launch flagged as coming from a deep link, or one with no stored token, starts on the
        // sample library; otherwise the full library opens. Neither start screen goes on the back
        // stack, so pressing back from it leaves the activity.
        val fromDeepLink = intent.getBooleanExtra("FROM_DEEP_LINK", false)
        if (fromDeepLink) {
            showSampleScreen()
        }
        else if (PrefUtil.getToken(this) == null) {
            showSampleScreen()
        }
        else {
            replaceFragment(LibraryFragment.newInstance(), false)
        }

        // Setup the drawer menu
        setupDrawerMenu(navigationView)
        setupMediaClient()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the client hears both when the screen becomes visible and when it
        // stops being visible.
        if (mediaClient != null) {
            mediaClient!!.onContainerStarted()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mediaClient != null) {
            mediaClient!!.onContainerStopped()
        }
    }

    override fun onDestroy() {
        // A logout still running reports to no closed screen.
        logoutDisposable?.dispose()
        super.onDestroy()
    }

    // Initial view setup
    private fun setupDrawerMenu(navigationView: NavigationView) {
        loggedIn = PrefUtil.getToken(this) != null
        setupCollectionsItem(navigationView)
        setupPodcastItem(navigationView)
        setupSamplesItem(navigationView)
        setupTermsItem(navigationView)
        setupLogoutItem(navigationView)
        setupDisplayModeItem(navigationView)
    }

    /**
     * Each screen entry follows the same pattern: it logs an analytics event naming the entry,
     * replaces the content with its screen on the back stack, and then closes the drawer.
     */
    private fun setupCollectionsItem(navigationView: NavigationView) {
        val collections = navigationView.findViewById<TextView>(R.id.menu_collection_text)
        collections.setOnClickListener { view ->
            Timber.d("clicked collection!")
            FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "collection")
            replaceFragment(LibraryFragment.newInstance(), true)
            drawer = findViewById(R.id.drawer_layout)
            if (drawer != null) {
                drawer!!.closeDrawer(GravityCompat.START)
            }
        }
    }

    private fun setupSamplesItem(navigationView: NavigationView) {
        val samplesText = navigationView.findViewById<TextView>(R.id.menu_samples_text)
        samplesText.setOnClickListener { view ->
            Timber.d("clicked samples!")
            FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "free samples")
            // The same library fragment as the collection entry, but created with the Sample type
            // selection, matching the start screen shown without a token.
            replaceFragment(LibraryFragment.newInstance(FilterModel.TypeSelection.Sample), true)
            drawer = findViewById(R.id.drawer_layout)
            if (drawer != null) {
                drawer!!.closeDrawer(GravityCompat.START)
            }
        }
    }

    private fun setupTermsItem(navigationView: NavigationView) {
        val terms = navigationView.findViewById<TextView>(R.id.menu_terms_text)
        // Unlike the screen entries, this one opens an external page and leaves the drawer open.
        terms.setOnClickListener { view ->
            Timber.d("clicked terms")
            FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "terms of use")
            showTermsActivity()
        }
    }

    /**
     * A button applies and saves its mode only through a click listener, and that listener is
     * attached to the button when the group reports it newly checked. The saved preference is the
     * button's view id, which restoreDisplayModeSelectedState passes back to radioGroup.check.
     */
    private fun setupDisplayModeItem(navigationView: NavigationView) {

        // Restore the selection of the dark mode
        val displayModeRadioGroup = navigationView.findViewById<RadioGroup>(R.id.menu_display_mode_group)
        val autoDisplayMode = navigationView.findViewById<RadioButton>(R.id.menu_display_mode_auto_button)
        val dayDisplayMode = navigationView.findViewById<RadioButton>(R.id.menu_display_mode_day_button)
        val nightDisplayMode = navigationView.findViewById<RadioButton>(R.id.menu_display_mode_night_button)
        // Restored before the change listener is set, so checking the saved button here attaches
        // no click listener.
        restoreDisplayModeSelectedState(displayModeRadioGroup)

        displayModeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.menu_display_mode_auto_button -> {
                    autoDisplayMode.setOnClickListener { view ->
                        Timber.d("clicked auto display mode")
                        FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "display mode - auto")
                        // Across the three branches, auto, day and night map to FOLLOW_SYSTEM, NO
                        // and YES, and the matching button id is saved so the next setup restores
                        // the same selection.
                        setDisplayMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        PrefUtil.setDisplayModePref(this, R.id.menu_display_mode_auto_button)
                    }
                }
                R.id.menu_display_mode_day_button -> {
                    dayDisplayMode.setOnClickListener { view ->
                        Timber.d("clicked day display mode")
                        FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "display mode - day")
                        setDisplayMode(AppCompatDelegate.MODE_NIGHT_NO)
                        PrefUtil.setDisplayModePref(this, R.id.menu_display_mode_day_button)
                    }
                }
                R.id.menu_display_mode_night_button -> {
                    nightDisplayMode.setOnClickListener { view ->
                        Timber.d("clicked night display mode")
                        FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "display mode - night")
                        setDisplayMode(AppCompatDelegate.MODE_NIGHT_YES)
                        PrefUtil.setDisplayModePref(this, R.id.menu_display_mode_night_button)
                    }
                }
            }
        }
    }

    private fun restoreDisplayModeSelectedState(radioGroup: RadioGroup) {
        // Default to the AUTO display mode when none is saved
        val displayMode =  PrefUtil.getDisplayModePref(this, R.id.menu_display_mode_auto_button)
        radioGroup.check(displayMode)
    }

    private fun setupPodcastItem(navigationView: NavigationView) {
        val podcastText = navigationView.findViewById<TextView>(R.id.menu_podcast_text)
        podcastText.setOnClickListener { view ->
            Timber.d("clicked podcasts!")
            FirebaseUtil.logEvent(view.context, AppConstants.ANALYTICS_ACTION_SELECT_MENU_ITEM, AppConstants.ANALYTICS_PARAM_ITEM, "podcasts")
            replaceFragment(PodcastFragment.newInstance(), true)
            drawer = findViewById(R.id.drawer_layout)
            if (drawer != null) {
                drawer!!.closeDrawer(GravityCompat.START)
            }
        }
    }

    private fun setupLogoutItem(navigationView: NavigationView) {
        val logoutText = navigationView.findViewById<TextView>(R.id.menu_logout_text)
        // Both label states share one handler, and logoutClicked checks the token again to choose
        // between the direct and the confirmed forget flow.
        logoutText.setOnClickListener { logoutClicked() }
        logoutText.text = if (loggedIn!!) getString(R.string.nav_drawer_log_out) else "Login / Register"

        // Add the version number
        val versionString = getString(R.string.nav_drawer_version_number, SystemUtil.getVersionNumber(this), SystemUtil.getVersionCode(this))
        val versionText = navigationView.findViewById<TextView>(R.id.versionText)
        versionText.text = versionString
    }

    private fun setupMediaClient() {
        // The callback override only defers to the base implementation, so no extra work runs when
        // the media service is initialized.
        mediaClient = MediaClient(this, object: MediaClient.Callbacks() {

            override fun mediaServiceInitialized() {
                super.mediaServiceInitialized()
            }
        })
    }

    /**
     * With no stored token, the forget-device request runs at once. With a token, the user
     * confirms first, and completion also logs the forget-device analytics event. Otherwise both
     * paths match: a progress dialog is shown, and the request runs on a new thread with results
     * delivered on the main thread. An error dismisses the dialog and shows a generic network
     * error, while completion stops media and opens LoginActivity.
     */
    private fun logoutClicked() {
        Timber.d("clicked logout")
        if (PrefUtil.getToken(this) == null) {
            // onError and onComplete both dismiss this dialog through !!, so getProgressDialog
            // must return a non-null dialog here.
            val progressDialog: AlertDialog? = DialogUtil.getProgressDialog(this, R.string.progress_dialog_message)
            LibraryApi.forgetDeviceAndClearData(this)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) { logoutDisposable = d }
                        // Emitted values are ignored, and only completion or an error decides the
                        // outcome.
                        override fun onNext(success: Boolean) {
                        }

                        override fun onError(e: Throwable) {
                            Timber.d("Error forgetting device!")
                            progressDialog!!.dismiss()
                            DialogUtil.showDialog(this@DrawerActivity, R.string.error_title, R.string.network_error_generic)
                        }

                        override fun onComplete() {
                            progressDialog!!.dismiss()
                            mediaClient!!.stop()
                            val intent = Intent(this@DrawerActivity, LoginActivity::class.java)
                            // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task and
                            // removes this activity, so back cannot return to the drawer;
                            // NO_HISTORY keeps the login screen itself out of the history once the
                            // user leaves it.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                            startActivity(intent)
                        }
                    })
        }
        else {
            DialogUtil.showDialog(this,
                    R.string.forget_success_dialog_title,
                    R.string.forget_confirmation_text,
                    R.string.dialog_ok_button, R.string.dialog_cancel_button,
                    { _, _ ->
                        val progressDialog: AlertDialog? = DialogUtil.getProgressDialog(this, R.string.progress_dialog_message)
                        LibraryApi.forgetDeviceAndClearData(this)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Observer<Boolean> {
                                    // Overwrites any earlier subscription held in
                                    // logoutDisposable, so onDestroy disposes only the latest
                                    // request.
                                    override fun onSubscribe(d: Disposable) { logoutDisposable = d }
                                    override fun onNext(success: Boolean) {
                                    }

                                    override fun onError(e: Throwable) {
                                        Timber.d("Error forgetting device!")
                                        progressDialog!!.dismiss()
                                        DialogUtil.showDialog(this@DrawerActivity, R.string.error_title, R.string.network_error_generic)
                                    }

                                    override fun onComplete() {
                                        progressDialog!!.dismiss()
                                        mediaClient!!.stop()
                                        FirebaseUtil.logEvent(this@DrawerActivity, AppConstants.ANALYTICS_ACTION_FORGET_DEVICE)
                                        val intent = Intent(this@DrawerActivity, LoginActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                                        startActivity(intent)
                                    }
                                })
                    })
        }
    }

    /**
     * Back first closes an open drawer; otherwise it does the default back handling and refreshes
     * the toolbar header for the fragment now in the content container.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            // Any fragment placed in the content container must implement
            // DrawerFragmentImplementer, because the cast below throws otherwise; an empty
            // container gives null and leaves the header unchanged.
            super.onBackPressed()

            // Update the title of the page if necessary
            val fragment = supportFragmentManager.findFragmentById(R.id.content_navigation_drawer) as DrawerFragmentImplementer?
            if (fragment != null) {
                setupActivityForFragment(fragment)
            }
        }
    }

    /**
     * The type bound means callers must pass a fragment that also supplies the toolbar title. With
     * addToBackStack false, the new fragment replaces the current one without a back entry, so
     * back will not bring the previous one back.
     */
    fun <T> replaceFragment(fragment: T, addToBackStack: Boolean) where T : Fragment, T : DrawerFragmentImplementer {

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content_navigation_drawer, fragment)
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        // Nothing is committed while the activity is finishing, but the header is still updated
        // for the fragment that was passed in.
        if (!isFinishing) {
            fragmentTransaction.commit()
        }
        setupActivityForFragment(fragment)
    }

    /**
     * For example, a title of "Podcasts" hides the image and shows that text, while a null title
     * shows the image and hides the text view.
     */
    private fun setupActivityForFragment(fragmentImplementer: DrawerFragmentImplementer) {
        val titleText = fragmentImplementer.getCustomTitleText(this)
        if (titleText != null) {
            navbarImageView!!.visibility = View.GONE
            navbarTextView!!.visibility = View.VISIBLE
            navbarTextView!!.text = titleText
        }
        else {
            navbarImageView!!.visibility = View.VISIBLE
            navbarTextView!!.visibility = View.GONE
        }
    }

    /**
     * Closes the drawer for any menu item, and returning true marks the event as handled so the
     * item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START)
        }
        return true
    }

    /**
     * Logs the terms event with the base context, then leaves it to SystemUtil.checkAndShowIntent
     * to launch the view intent for the page.
     */
    private fun showTermsActivity() {
        val url = "https://www.publisher.example/terms-and-conditions"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        FirebaseUtil.logEvent(baseContext, "terms")
        SystemUtil.checkAndShowIntent(this, intent)
    }

    /**
     * Opens the sample library without a back-stack entry and is used only for the start screen.
     */
    private fun showSampleScreen() {
        replaceFragment(LibraryFragment.newInstance(FilterModel.TypeSelection.Sample), false)
    }
}
