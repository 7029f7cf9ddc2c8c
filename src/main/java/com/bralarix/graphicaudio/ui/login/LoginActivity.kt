/*
 * Runs the sign-in screen, turning either a username and password or an Amazon authorization into
 * a saved session token, then opening the library screen. Typed credentials come from a dialog and
 * go to the view model's activate call. An Amazon access token arrives through a listener
 * registered in onCreate and goes to the view model's third-party activate call. Both requests run
 * on a new thread and report on the main thread. Success copies LoginSingleton's token into
 * preferences and starts DrawerActivity; failure shows a dialog built from the server's error body
 * when it parses, otherwise a generic network message.
 */
package com.bralarix.graphicaudio.ui.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.LoginLayoutBinding
import com.bralarix.graphicaudio.model.LoginSingleton
import com.bralarix.graphicaudio.ui.common.BaseActivity
import com.bralarix.graphicaudio.ui.drawer.DrawerActivity
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.SystemUtil
import com.bralarix.graphicaudio.viewmodel.LoginViewModel

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

class LoginActivity: BaseActivity() {

    /**
     * ViewModel for the authentication
     */
    var viewModel: LoginViewModel? = null

    /**
     * Username field
     */
    var usernameField: EditText? = null

    /**
     * Password field
     */
    var passwordField: EditText? = null

    /**
     * Clicking this button starts showAmazonLogin; the listener is attached in setupButtons.
     */
    private var amazonLoginButton: ImageButton? = null

    /**
     * Created in onCreate for this activity; it holds the authorize listener, and the same context
     * goes into every AuthorizeRequest so outcomes reach that listener.
     */
    private var requestContext: RequestContext? = null

    /**
     * Shown only while the Amazon token is being exchanged with the backend, then dismissed on
     * either outcome or in onPause.
     */
    private var amazonLoginProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding gets its view model only at the end of onCreate, after the listener and
        // buttons are set up.
        val binding: LoginLayoutBinding = DataBindingUtil.setContentView(this, R.layout.login_layout)
        usernameField = findViewById(R.id.usernameField)
        passwordField = findViewById(R.id.passwordField)
        amazonLoginButton = findViewById(R.id.amazon_login_button)
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        amazonLoginProgressDialog = ProgressDialog(this)
        amazonLoginProgressDialog!!.setMessage(getString(R.string.progress_dialog_message))
        // Not cancelable, so the user cannot dismiss it with back while the exchange is running.
        amazonLoginProgressDialog!!.setCancelable(false)
        requestContext = RequestContext.create(this)
        if (requestContext != null) {
            // Every authorize outcome for this context arrives through this listener rather than
            // as a return value of showAmazonLogin.
            requestContext!!.registerListener(object : AuthorizeListener() {
                override fun onSuccess(result: AuthorizeResult) {
                    Timber.d("Amazon login success")
                    // A result without an access token is not sent to the backend; the user sees
                    // the generic error instead.
                    if (result.accessToken != null) {
                        onAmazonLoginSuccess(result.accessToken)
                    } else {
                        // Dialogs are posted with runOnUiThread so they appear on the main thread
                        // whichever thread delivers the callback.
                        runOnUiThread { DialogUtil.showOkDialog(this@LoginActivity, null, getString(R.string.something_went_wrong)) }
                    }
                }

                override fun onError(ae: AuthError) {
                    Timber.d("Amazon login error")
                    runOnUiThread { DialogUtil.showOkDialog(this@LoginActivity, null, ae.message) }
                }

                // Only logged: the Amazon progress dialog is not shown until a token arrives, so
                // there is nothing to dismiss here.
                override fun onCancel(cancellation: AuthCancellation) {
                    Timber.d("Amazon login cancelled")
                }
            })
        }
        setupButtons()
        binding.setViewModel(viewModel)
    }

    /**
     * Hides the spinner when leaving the screen; the later callbacks check isShowing first, so
     * they do not dismiss it twice.
     */
    override fun onPause() {
        super.onPause()
        if (amazonLoginProgressDialog != null) {
            if (amazonLoginProgressDialog!!.isShowing) {
                amazonLoginProgressDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the request context, the hook the Amazon RequestContext uses to
        // deliver a pending authorization.
        requestContext!!.onResume()
    }

    /**
     * Set up the listeners of the buttons on the login screen
     */
    private fun setupButtons() {
        // Opens the library with no login call, so no token is saved on this path.
        findViewById<ImageButton>(R.id.sampleButton).setOnClickListener { showLibraryActivity() }
        findViewById<Button>(R.id.forgotButton).setOnClickListener { getCodeClicked() }
        findViewById<Button>(R.id.registerButton).setOnClickListener { registerClicked() }
        // Credentials are typed into the dialog's own fields, not into the fields found in
        // onCreate.
        findViewById<Button>(R.id.activateButton).setOnClickListener { showLoginDialog() }
        amazonLoginButton!!.setOnClickListener { showAmazonLogin() }
    }

    private fun showAmazonLogin() {
        // Asks only for the profile scope; the outcome comes back through the listener registered
        // in onCreate.
        AuthorizationManager.authorize(AuthorizeRequest.Builder(requestContext)
                .addScopes(ProfileScope.profile())
                .build())
    }

    private fun loginButtonClicked(username: String, password: String) {
        // Null-checked before dismissal below, since DialogUtil decides what it returns.
        val progressDialog = DialogUtil.getProgressDialog(this, R.string.progress_dialog_message)
        val activity: Activity = this
        Timber.d("https://sdk.hockeyapp.net/")
        // The Boolean value is never inspected: any success saves whatever token LoginSingleton
        // holds and moves on.
        viewModel!!.getActivateObservable(username, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    // The Disposable is not kept, so nothing cancels the request when the activity
                    // goes away.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(success: Boolean) {
                        Timber.d("completed!  login")
                        if (progressDialog != null && progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                        PrefUtil.setToken(activity, LoginSingleton.getToken())
                        showLibraryActivity()
                    }

                    override fun onError(t: Throwable) {
                        // Logged before the destroyed check, so every failure is counted even when
                        // no dialog can be shown.
                        FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_LOGIN_FAILED)
                        Timber.d("error!")
                        // A dialog cannot be shown on a destroyed activity, so the failure ends
                        // here after logging.
                        if (isDestroyed) {
                            return
                        }
                        if (progressDialog != null && progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                        // A non-2xx reply is expected to carry a JSON body with Title and Message
                        // strings; for example {"Title":"Login failed","Message":"Wrong password"}
                        // shows a dialog with exactly those two texts.
                        if (t is HttpException) {
                            Timber.d("Http exception!")
                            val response: Response<*> = t.response()!!
                            val errorBody: ResponseBody? = response.errorBody()
                            // A body that cannot be read (IOException) or lacks either key
                            // (JSONException) falls back to the generic network dialog.
                            try {
                                val body = errorBody!!.string()
                                val errorJson = JSONObject(body)
                                val title = errorJson.getString("Title")
                                val message = errorJson.getString("Message")
                                DialogUtil.showDialog(activity, title, message)
                            } catch (e: IOException) {
                                DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                                e.printStackTrace()
                            }
                        } else {
                            // Errors without an HTTP response, such as a failed connection, always
                            // get the generic network dialog.
                            Timber.d(t)
                            DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                        }
                    }
                })
    }

    /**
     * Go to the library activity, which lists all available books
     */
    fun showLibraryActivity() {
        val intent = Intent(this, DrawerActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops this login screen from the task, so back from the library
        // does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Logged on every route into the library, including the sample button that skips login.
        FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_LOGIN)
        startActivity(intent)
    }

    /**
     * Start the web browser to the website's "forgot password" page
     */
    protected fun getCodeClicked() {
        // The view intent is handed to SystemUtil.checkAndShowIntent rather than started directly.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/customer/account/forgotpassword/"))
        FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_FORGOT_PASSWORD)
        SystemUtil.checkAndShowIntent(this, intent)
    }

    /**
     * Start the web browser to the website's "register" page
     */
    protected fun registerClicked() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/customer/account/create/"))
        FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_REGISTER)
        SystemUtil.checkAndShowIntent(this, intent)
    }

    /**
     * This method creates a dialog for the user to (re)activate their account
     */
    protected fun showLoginDialog() {
        // Builds a fresh dialog on each click, so earlier typed text is not kept.
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Login")
        val inflater = layoutInflater
        // Inflated with no parent; its field lookups below are done on dialogLayout, so they read
        // the dialog's fields even though the activity's layout uses the same ids.
        val dialogLayout = inflater.inflate(R.layout.layout_login_dialog, null, false)
        builder.setView(dialogLayout)
        builder.setPositiveButton("Ok") { _, _ ->
            val usernameField = dialogLayout.findViewById<EditText>(R.id.usernameField)
            val passwordField = dialogLayout.findViewById<EditText>(R.id.passwordField)
            // The text is passed as typed, empty strings included; nothing is checked before the
            // request.
            loginButtonClicked(usernameField.text.toString(), passwordField.text.toString())
        }
        // Cancel only closes the dialog.
        builder.setNegativeButton("Cancel") { _, _ -> }
        builder.show()
    }

    /**
     * Called from the authorize listener once a non-null access token exists.
     */
    private fun onAmazonLoginSuccess(token: String) {
        val activity: Activity = this
        // Posted to the main thread because this method is entered from the authorize callback.
        runOnUiThread { amazonLoginProgressDialog!!.show() }
        // Mirrors the password flow but sends the Amazon token; unlike that flow, a failure here
        // logs no analytics event.
        viewModel!!.getActivateThirdPartyObservable(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Success saves LoginSingleton's token and opens the library, as in the
                    // password flow.
                    override fun onSuccess(success: Boolean) {
                        Timber.d("Amazon login activation success")
                        if (amazonLoginProgressDialog != null) {
                            if (amazonLoginProgressDialog!!.isShowing) {
                                amazonLoginProgressDialog!!.dismiss()
                            }
                        }
                        PrefUtil.setToken(activity, LoginSingleton.getToken())
                        showLibraryActivity()
                    }

                    override fun onError(t: Throwable) {
                        Timber.d("Amazon login activation error")
                        Timber.d(t)
                        // A destroyed activity cannot show the error dialog, so handling stops
                        // here.
                        if (isDestroyed) {
                            return
                        }
                        if (amazonLoginProgressDialog != null) {
                            if (amazonLoginProgressDialog!!.isShowing) {
                                amazonLoginProgressDialog!!.dismiss()
                            }
                        }
                        // Parsed the same way as the password flow: Title and Message from the
                        // JSON error body, with the generic dialog when reading or parsing fails.
                        if (t is HttpException) {
                            Timber.d("Http exception!")
                            val response: Response<*> = t.response()!!
                            val errorBody: ResponseBody? = response.errorBody()
                            try {
                                val body = errorBody!!.string()
                                val errorJson = JSONObject(body)
                                val title = errorJson.getString("Title")
                                val message = errorJson.getString("Message")
                                DialogUtil.showDialog(activity, title, message)
                            } catch (e: IOException) {
                                DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                                e.printStackTrace()
                            }
                        } else {
                            Timber.d(t)
                            DialogUtil.showDialog(activity, R.string.network_error_title, R.string.network_error_generic)
                        }
                    }
                })
    }
}
