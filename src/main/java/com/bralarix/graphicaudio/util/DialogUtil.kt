/*
 * Builds and shows AlertDialogs that cannot be cancelled, with tinted buttons. The resource-id
 * overloads resolve the message text and pass it to the two String-message overloads, one taking a
 * title resource id and one taking a String title. Those two create the dialog, tint its buttons
 * when it appears and return it already visible. showOkDialog and getProgressDialog stand alone,
 * and showDownloadAlert wraps showOkDialog behind an API level check.
 */
package com.bralarix.graphicaudio.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.bralarix.graphicaudio.R

object DialogUtil {

    /**
     * The six arguments resolve to the resource-id overload below, which loads the message string
     * and passes it on to the String-message version.
     */
    fun showDialog(
        activityContext: Context, titleResId: Int,
                   messageResId: Int, onClickListener: DialogInterface.OnClickListener?): AlertDialog? {
        return showDialog(activityContext, titleResId, messageResId, R.string.dialog_ok_button, 0, onClickListener)
    }

    @JvmOverloads
    fun showDialog(
        activityContext: Context,
        titleResId: Int,
        messageResId: Int,
        positiveButtonStringId: Int = R.string.dialog_ok_button,
        negativeButtonStringId: Int = 0,
        onClickListener: DialogInterface.OnClickListener? = null
    ): AlertDialog? {
        val msg = activityContext.getString(messageResId)
        return showDialog(
            activityContext, titleResId, msg, positiveButtonStringId, negativeButtonStringId, onClickListener
        )
    }

    /**
     * Takes a nullable title and message and adds an OK button with no listener. The default
     * button handling still closes the dialog on a tap.
     */
    fun showDialog(activityContext: Context, title: String?, message: String?): AlertDialog? {
        return showDialog(activityContext, title, message, R.string.dialog_ok_button, 0, null)
    }

    @JvmOverloads
    fun showDialog(
        activityContext: Context,
        titleResId: Int,
        message: String,
        positiveButtonStringId: Int = R.string.dialog_ok_button,
        negativeButtonStringId: Int = 0,
        onClickListener: DialogInterface.OnClickListener? = null
    ): AlertDialog? {
        val builder = AlertDialog.Builder(activityContext)
        builder.setMessage(message).setTitle(titleResId)
        builder.setPositiveButton(positiveButtonStringId, onClickListener)
        // Only a positive id adds a negative button, and its null listener means a tap just closes
        // the dialog.
        if (negativeButtonStringId > 0) {
            builder.setNegativeButton(negativeButtonStringId, null)
        }
        val alertDialog = builder.create()
        // Back presses and outside taps cannot close it, so a button is the only way out.
        alertDialog.setCancelable(false)
        // The colour is picked by comparing the message with the cancel-download string, so only
        // that exact text gets the cancel-download colour on both buttons.
        if (message == activityContext.resources.getString(R.string.library_cancel_download_message)) {
            // Buttons are fetched in an OnShowListener because getButton returns null until the
            // dialog has been shown.
            alertDialog.setOnShowListener { dialogInterface ->
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activityContext.resources.getColor(R.color.daynight_cancel_download))
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activityContext.resources.getColor(R.color.daynight_cancel_download))
            }
        } else {
            alertDialog.setOnShowListener { dialogInterface ->
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activityContext.resources.getColor(R.color.daynight_secondary_text))
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activityContext.resources.getColor(R.color.daynight_secondary_text))
            }
        }
        alertDialog.show()
        return alertDialog
    }

    fun showDialog(
        activityContext: Context,
        title: String?,
        message: String?,
        positiveButtonStringId: Int,
        negativeButtonStringId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        val builder = AlertDialog.Builder(
            activityContext
        )
        // Unlike the overload above, title and message may both be null, and the button colour
        // never depends on the message.
        builder.setMessage(message).setTitle(title)
        builder.setPositiveButton(positiveButtonStringId, onClickListener)
        if (negativeButtonStringId > 0) {
            builder.setNegativeButton(negativeButtonStringId, null)
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setOnShowListener { dialogInterface ->
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(activityContext.resources.getColor(R.color.daynight_secondary_text))
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(activityContext.resources.getColor(R.color.daynight_secondary_text))
        }
        alertDialog.show()
        return alertDialog
    }

    fun showOkDialog(context: Context, title: String?, message: String?): AlertDialog? {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // A null or empty title leaves the dialog untitled.
        if (title != null && title.isNotEmpty()) {
            builder.setTitle(title)
        }
        // The OK button dismisses explicitly, and no listener is passed in, so callers cannot
        // react to the tap.
        builder.setPositiveButton(R.string.dialog_ok_button, { dialogInterface, i ->
            dialogInterface.dismiss()
        })
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setOnShowListener { dialogInterface ->
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(context.resources.getColor(R.color.daynight_secondary_text))
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(context.resources.getColor(R.color.daynight_secondary_text))
        }
        alertDialog.show()
        return alertDialog
    }

    /**
     * Returns a spinner dialog from R.layout.progress_bar that is already shown and cannot be
     * cancelled, so the caller must dismiss it.
     */
    fun getProgressDialog(
        activityContext: Context,
        messageResId: Int
    ): AlertDialog {
        val msg = activityContext.getString(messageResId)
        val builder = AlertDialog.Builder(activityContext)
        builder.setCancelable(false)
        builder.setView(R.layout.progress_bar)
        val dialog = builder.create()
        dialog.show()
        // The attributes are copied and then set to WRAP_CONTENT after show(), so the window
        // shrinks to the progress view while keeping its other settings.
        if (dialog.getWindow() != null) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.getWindow()!!.getAttributes())
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.getWindow()!!.setAttributes(layoutParams)
        }
        return dialog
    }

    /**
     * Show download alert to user
     */
    fun showDownloadAlert(activity: Activity) {
        // UPSIDE_DOWN_CAKE is API 34, and on older releases nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            showOkDialog(activity, activity.getString(R.string.alert_title), activity.getString(R.string.download_alert))
        }
    }
}
