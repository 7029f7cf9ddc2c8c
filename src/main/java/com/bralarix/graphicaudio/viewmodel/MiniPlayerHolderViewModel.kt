/*
 * Base view model for screens that host the mini player, holding its title, series and cover art.
 * Visibility is derived rather than stored: the player shows only when a media id is set and it is
 * not forced hidden.
 */
package com.bralarix.graphicaudio.viewmodel

import android.graphics.Bitmap
import androidx.databinding.Bindable
import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.ui.common.viewmodel.ObservableViewModel

open class MiniPlayerHolderViewModel : ObservableViewModel() {

    var forcePlayerHidden = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.playerIsVisible)
        }

    var playerMediaId: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.playerIsVisible)
        }

    var playerTitle: String? = null
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.playerTitle)
        }

    var playerSeries: String? = null
        @Bindable get
        set(value) {
            field = value
            notifyPropertyChanged(BR.playerSeries)
        }

    var playerCoverArt: Bitmap? = null

    /**
     * Data binding names this getter's property playerIsVisible.
     */
    val isPlayerIsVisible: Boolean
        @Bindable get() {
            return playerMediaId != null && !forcePlayerHidden
        }
}
