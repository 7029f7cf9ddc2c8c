/*
 * Forwards each content change to the DatabaseChangeObserver, ignoring selfChange and the changed
 * uri, through a Handler on the constructing thread's looper.
 */
package com.bralarix.graphicaudio.ui.common

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

class GraphicAudioContentObserver(
        var uri: Uri?,
        var changeObserver: DatabaseChangeObserver
) : ContentObserver(Handler()) {

    interface DatabaseChangeObserver {
        fun databaseDataDidChange()
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        changeObserver.databaseDataDidChange()
    }
}
