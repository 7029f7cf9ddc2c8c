/*
 * Wraps a Cursor with typed getters, looked up by column name, that return null for SQL NULL. Each
 * name's index is cached after its first lookup, so repeated reads across rows skip the name
 * search.
 */
package com.bralarix.graphicaudio.provider.base

import android.database.Cursor
import android.database.CursorWrapper
import java.util.Date

abstract class AbstractCursor (cursor: Cursor?) : CursorWrapper(cursor) {
    private val mColumnIndexes: HashMap<String, Int>

    init {
        // Sized so that every column fits under the 0.75 load factor without rehashing: 12 columns
        // give capacity 16, with a threshold of 12. A null cursor throws here.
        val capacity = cursor!!.columnCount * 4 / 3
        mColumnIndexes = HashMap(capacity, 0.75f)
    }

    /**
     * Unknown names throw IllegalArgumentException from getColumnIndexOrThrow and are not cached;
     * found indexes are stored, so later calls are a single map lookup.
     */
    protected fun getCachedColumnIndexOrThrow(colName: String): Int {
        var index = mColumnIndexes[colName]
        if (index == null) {
            index = getColumnIndexOrThrow(colName)
            mColumnIndexes[colName] = index
        }
        return index
    }

    fun getStringOrNull(colName: String): String? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getString(index)
    }

    fun getIntegerOrNull(colName: String): Int? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getInt(index)
    }

    fun getLongOrNull(colName: String): Long? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getLong(index)
    }

    fun getFloatOrNull(colName: String): Float? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getFloat(index)
    }

    fun getDoubleOrNull(colName: String): Double? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getDouble(index)
    }

    fun getBooleanOrNull(colName: String): Boolean? {
        val index = getCachedColumnIndexOrThrow(colName)
        // Any nonzero integer reads as true, so 2 and -1 both give true.
        return if (isNull(index)) null else getInt(index) != 0
    }

    fun getDateOrNull(colName: String): Date? {
        val index = getCachedColumnIndexOrThrow(colName)
        // The stored long is taken as milliseconds since the epoch.
        return if (isNull(index)) null else Date(getLong(index))
    }

    fun getBlobOrNull(colName: String): ByteArray? {
        val index = getCachedColumnIndexOrThrow(colName)
        return if (isNull(index)) null else getBlob(index)
    }
}
