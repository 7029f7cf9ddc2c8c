package com.bralarix.graphicaudio.model

import android.content.Context
import com.bralarix.graphicaudio.util.PrefUtil
import org.parceler.Parcel

/**
 * The filter model object used to hold sort , type, and playback selections.
 */
@Parcel
class FilterModel {
    /**
     * The SortSelection enum values.
     */
    enum class SortSelection {
        Most_Recent, Title, Series, Author
    }

    /**
     * The PlaybackSelection enum values.
     */
    enum class PlaybackSelection {
        All, Downloaded, Streaming
    }

    /**
     * The TypeSelection enum values.
     */
    enum class TypeSelection {
        All, Subscriptions, Owned, Sample
    }

    // The current playback selection value.
    var playbackSelection: PlaybackSelection = PlaybackSelection.All
    // The current type selection value.
    var typeSelection: TypeSelection? = TypeSelection.Owned
    // The current sort selection value.
    var sortSelection: SortSelection = SortSelection.Series

    /**
     * Loads all the preferences into this filter model.
     *
     * @param context The app level context.
     */
    fun loadFilterPreference(context: Context) {
        // Selections are saved as ordinals, so reordering or removing enum constants remaps saved
        // choices, and a stored index past the end throws ArrayIndexOutOfBoundsException.
        playbackSelection = PlaybackSelection.values()[PrefUtil.getIntPref(context, PLAYBACK_PREF_NAME)]
        // Falls back to Owned (ordinal 2), the same as the field default.
        typeSelection = TypeSelection.values()[PrefUtil.getIntPref(context, TYPE_PREF_NAME,
                TypeSelection.Owned.ordinal)]
        sortSelection = SortSelection.values()[PrefUtil.getIntPref(context, SORT_PREF_NAME)]
    }

    /**
     * Stores the filter to preferences.
     *
     * @param context The app level context.
     */
    fun saveFilter(context: Context) {
        PrefUtil.setIntPref(context, PLAYBACK_PREF_NAME, playbackSelection.ordinal)
        // Throws NullPointerException if typeSelection was set to null, even though the parcel
        // form allows null.
        PrefUtil.setIntPref(context, TYPE_PREF_NAME, typeSelection!!.ordinal)
        PrefUtil.setIntPref(context, SORT_PREF_NAME, sortSelection.ordinal)
    }

    companion object {
        // Define constant preference names for all the different selections.
        private const val PLAYBACK_PREF_NAME = "playback_selection"
        private const val SORT_PREF_NAME = "sort_selection"
        private const val TYPE_PREF_NAME = "type_selection"
    }
}
