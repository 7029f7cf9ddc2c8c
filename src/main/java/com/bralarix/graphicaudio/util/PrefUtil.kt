/*
 * Reads and writes app settings in one private SharedPreferences file, and every getter and setter
 * reopens that file through getSharedPreferences. The token and boolean setters use commit, which
 * writes to disk before returning. The int, bookmark-time, speed and image-URL setters use apply,
 * which updates memory at once and writes in the background. Per-book speed and per-channel image
 * URL keys are built by adding an id to a base key, so each id gets its own entry.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import android.content.SharedPreferences
import timber.log.Timber

object PrefUtil {

     private const val PREF_NAME = "Graphic_Audio_Prefs"
     private const val PREF_TOKEN = "Grahpic_Audio_Token"
     private const val DISPLAY_MODE = "DISPLAY_MODE_AUTO_NIGHT"
     private const val LAST_BOOKMARK_TIME = "last_bookmark_time"
     private const val BOOK_PLAYBACK_SPEED = "book_playback_speed"
    private const val PODCAST_IMAGE_URL = "podcast_image_url"

    /**
     * Unlike the private keys above, this key string is visible to callers of the generic getters
     * and setters.
     */
    var HAS_PHONE_STATE_PERMISSION = "has_phone_state_permission"

     /**
      * Android caches the instance for each file name, so repeated calls here share one in-memory
      * map.
      */
     fun getSharedPreferences(context: Context): SharedPreferences {
         return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

     fun setToken(context: Context, token: String?) {
        val editor = getSharedPreferences(context).edit()
        // Putting a null token removes the key, so getToken then returns null.
        editor.putString(PREF_TOKEN, token)
        editor.commit()
    }

     fun getToken(context: Context): String? {
         return getSharedPreferences(context).getString(PREF_TOKEN, null)
    }

     fun getBool(context: Context, key: String?): Boolean {
        // A missing key reads as false.
        return getSharedPreferences(context).getBoolean(key, false)
    }

     fun setBool(context: Context, key: String?, value: Boolean) {
        val editor = getSharedPreferences(context).edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

     fun getIntPref(context: Context, pref: String?, defValue: Int): Int {
        return getSharedPreferences(context).getInt(pref, defValue)
    }

     fun getIntPref(context: Context, pref: String?): Int {
        // A missing key reads as 0.
        return getIntPref(context, pref, 0)
    }

     fun setIntPref(context: Context, pref: String?, value: Int) {
        val editor = getSharedPreferences(context).edit()
        editor.putInt(pref, value)
        editor.apply()
    }

     fun setLastBookmarkTime(context: Context, value: Long) {
        Timber.d("Setting last bookmark time to prefs %s", value)
        val editor = getSharedPreferences(context).edit()
        editor.putLong(LAST_BOOKMARK_TIME, value)
        editor.apply()
    }

     fun getLastBookmarkTime(context: Context): Long {
         // Returns 0 when no bookmark time has been stored.
         return getSharedPreferences(context).getLong(LAST_BOOKMARK_TIME, 0)
    }

     fun setBookPlaybackSpeed(context: Context, bookId: String?, value: Float) {
        val editor = getSharedPreferences(context).edit()
        // For example, bookId "42" gives the key "book_playback_speed_42", and a null bookId gives
        // "book_playback_speed_null".
        editor.putFloat("${BOOK_PLAYBACK_SPEED}_$bookId", value)
        editor.apply()
    }

     fun getBookPlaybackSpeed(context: Context, bookId: String?): Float {
         // Returns 1f when no speed was saved for this book.
         return getSharedPreferences(context).getFloat("${BOOK_PLAYBACK_SPEED}_$bookId", 1f)
    }

    fun setPodcastImageUrl(context: Context, channelId: Long, imageUrl: String?) {
        val editor = getSharedPreferences(context).edit()
        // For example, channelId 7 gives the key "podcast_image_url_7", and a null imageUrl
        // removes that entry.
        editor.putString("${PODCAST_IMAGE_URL}_$channelId", imageUrl)
        editor.apply()
    }

    fun getPodcastImageUrl(context: Context, channelId: Long): String? {
        return getSharedPreferences(context).getString("${PODCAST_IMAGE_URL}_$channelId", null)
    }

     fun setDisplayModePref(context: Context, id: Int) {
        // Stored through setIntPref, so the write is applied asynchronously.
        setIntPref(context, DISPLAY_MODE, id)
    }

     fun getDisplayModePref(context: Context, defValue: Int): Int {
        // The caller supplies the value returned when no mode has been saved.
        return getIntPref(context, DISPLAY_MODE, defValue)
    }
}
