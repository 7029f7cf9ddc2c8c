package com.bralarix.graphicaudio.provider.base

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

/**
 * Collects the column values of one row. Subclasses add a typed put for each column and name the
 * table's URI in baseUri().
 */
abstract class AbstractContentValues<T : AbstractContentValues<T>> {
    protected val mContentValues = ContentValues()

    /**
     * The content URI of the table these values are written to.
     */
    protected abstract fun baseUri(): Uri

    fun uri(): Uri? {
        return baseUri()
    }

    /**
     * Returns the `ContentValues` wrapped by this object.
     */
    fun values(): ContentValues {
        return mContentValues
    }

    /**
     * Inserts a row with these values; the returned URI ends in the new row id.
     */
    fun insert(contentResolver: ContentResolver): Uri? {
        return contentResolver.insert(uri()!!, values())
    }
}
