/*
 * Tracks playback position against the current media's duration and exposes elapsed and remaining
 * time strings, an accessibility description and a percentage for the progress bar.
 * currentTimestamp is the central state: its setter refreshes all three bound strings. Setting
 * playableMedia seeds it from the saved bookmark, and seeking or external updates change it
 * afterward.
 */
package com.bralarix.graphicaudio.viewmodel

import android.content.Context
import androidx.databinding.Bindable
import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import com.bralarix.graphicaudio.ui.common.viewmodel.ObservableViewModel
import com.bralarix.graphicaudio.util.TimeUtil

class PlayerViewModel : ObservableViewModel() {

    var playableMedia: PlayableMedia? = null
        set(value) {
            field = value
            value?.let {
                // This goes through the currentTimestamp setter, so the time strings update right
                // away.
                currentTimestamp = it.bookmarkInt.toLong()
            }
        }

    val percentElapsed: Int
        get() = if (playableMedia?.duration != null &&
            playableMedia?.duration!! > 0) {
            (currentTimestamp / playableMedia?.duration!!.toDouble() * 100).toInt()
        } else {
            0
        }

    val currentMediaId: String?
        get() = playableMedia?.let { AudioTrackProvider.getMediaId(it) }

    val timeElapsedString: String
        @Bindable get() = TimeUtil.getStringFromTimestamp(currentTimestamp)

    val timeRemainingString: String
        @Bindable get() {
            val milliFromDuration = playableMedia?.duration ?: 0
            // Clamped at 0 so that an overshooting timestamp or a missing duration shows "-" plus
            // zero time.
            var remaining = milliFromDuration - currentTimestamp
            if (remaining < 0) {
                remaining = 0
            }
            return "-" + TimeUtil.getStringFromTimestamp(remaining)
        }

    val progressContentDescription: String
    @Bindable get() {
        var description = "Time elapsed is $timeElapsedString. "
        description += "Time remaining is $timeRemainingString."
        return description
    }

    var currentTimestamp: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.timeElapsedString)
            notifyPropertyChanged(BR.timeRemainingString)
            notifyPropertyChanged(BR.progressContentDescription)
        }

    /**
     * Requires playableMedia to be set. The timestamp is narrowed to Int for the bookmark.
     */
    fun createBookmark(context: Context) {
        playableMedia!!.updateBookmarkInBackground(context, currentTimestamp.toInt(), false)
    }

    fun setSeekTimeByPercent(percent: Int) {
        // Example: 40 percent of a duration of 120000 sets the timestamp to 48000. Nothing changes
        // when there is no positive duration.
        val seekPercent = percent * 0.01

        if (playableMedia?.duration != null &&
            (playableMedia?.duration ?: 0) > 0) {
            currentTimestamp = ((playableMedia?.duration ?: 0) * seekPercent).toLong()
        }
    }

    fun duration(): Long {
        return if (playableMedia != null && playableMedia!!.duration != null) {
            playableMedia!!.duration!!.toLong()
        } else {
            0
        }
    }

    /**
     * Only the duration-dependent strings are notified, since the elapsed time does not depend on
     * the duration. The value is narrowed to Int.
     */
    fun setDuration(duration: Long) {
        playableMedia?.duration = duration.toInt()
        notifyPropertyChanged(BR.timeRemainingString)
        notifyPropertyChanged(BR.progressContentDescription)
    }
}
