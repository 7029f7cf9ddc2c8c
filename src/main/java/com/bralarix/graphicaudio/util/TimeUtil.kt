/*
 * Formats milliseconds as hours:minutes:seconds, for example 3723000 becomes "1:02:03".
 */
package com.bralarix.graphicaudio.util

object TimeUtil {
     fun getStringFromTimestamp(timestamp: Long): String {
        val seconds = (timestamp / 1000 % 60).toInt()
        val minutes = (timestamp / 60000 % 60).toInt()
        val hours = (timestamp / 3600000).toInt()
        return String.format("%01d:%02d:%02d", hours, minutes, seconds)
    }
}
