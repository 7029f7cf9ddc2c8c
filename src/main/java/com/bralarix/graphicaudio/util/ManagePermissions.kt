/*
 * Checks a fixed list of runtime permissions for an activity and, if any is denied, requests the
 * whole list under one request code. It also offers a dialog that opens the app's page in system
 * settings.
 */
package com.bralarix.graphicaudio.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * code is the request code the activity receives back in its permission result callback.
 */
class ManagePermissions(val activity: Activity, val list: List<String>, val code: Int) {

    // Check permissions at runtime
    fun checkPermissions() {
        if (!isPermissionsGranted()) {
            // The whole list is requested again, including permissions that are already granted.
            ActivityCompat.requestPermissions(activity, list.toTypedArray(), code)
        }
    }

    // Check permission is granted or not
    private fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED

    // Check permissions status
    private fun isPermissionsGranted(): Boolean {
        for (permission in list) {
            // A single denied permission is enough to make the check fail.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) return false
        }
        return true
    }

    // Show alert dialog leading to the app's settings screen
    fun showAlert() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need permissions")
        builder.setMessage("Some permissions are required to use the application.")
        builder.setPositiveButton("OK") { dialog, which ->
            activity.startActivity((Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }))

            dialog.dismiss()
        }
        // The dialog cannot be dismissed by back or an outside tap, so OK is the only way out.
        builder.setCancelable(false)
        builder.create().show()
    }
}
