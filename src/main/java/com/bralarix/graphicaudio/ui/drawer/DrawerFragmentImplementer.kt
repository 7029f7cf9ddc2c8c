/*
 * Drawer screens supply their toolbar title here, or null to show the toolbar image.
 */
package com.bralarix.graphicaudio.ui.drawer

import android.content.Context

interface DrawerFragmentImplementer {
    fun getCustomTitleText(context: Context) : String?
}
