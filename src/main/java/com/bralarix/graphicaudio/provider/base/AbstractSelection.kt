package com.bralarix.graphicaudio.provider.base

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.loader.content.CursorLoader
import java.util.Date

/**
 * Builds the WHERE clause, its arguments and the ORDER BY of a query on one table. The add*
 * helpers take the values either spread (`addEquals(col, *values)`) or as one array
 * (`addEquals(col, toObjectArray(values))`); both give one argument per value.
 *
 * Values are turned into arguments by [valueOf]: a Date becomes epoch milliseconds, a Boolean 1 or
 * 0 and an enum its ordinal, matching how the ContentValues classes store them.
 */
abstract class AbstractSelection<T : AbstractSelection<T>> {
    private val mSelection = StringBuilder()
    private val mSelectionArgs: MutableList<String> = ArrayList()
    private val mOrderBy = StringBuilder()

    /**
     * The content URI of the table this selection applies to.
     */
    protected abstract fun baseUri(): Uri

    abstract fun getCursorLoader(context: Context, projection: Array<String>?): CursorLoader

    fun uri(): Uri? {
        return baseUri()
    }

    /**
     * The WHERE clause built so far, or null when there is none.
     */
    fun sel(): String? {
        return if (mSelection.isEmpty()) null else mSelection.toString()
    }

    fun args(): Array<String>? {
        return if (mSelectionArgs.isEmpty()) null else mSelectionArgs.toTypedArray()
    }

    fun order(): String? {
        return if (mOrderBy.isEmpty()) null else mOrderBy.toString()
    }

    /**
     * Deletes the rows matched by this selection; an empty selection deletes every row.
     */
    fun delete(contentResolver: ContentResolver): Int {
        return contentResolver.delete(uri()!!, sel(), args())
    }

    @Suppress("UNCHECKED_CAST")
    fun openParen(): T {
        mSelection.append("(")
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun closeParen(): T {
        mSelection.append(")")
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun and(): T {
        mSelection.append(" AND ")
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun or(): T {
        mSelection.append(" OR ")
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun orderBy(column: String, desc: Boolean = false): T {
        if (mOrderBy.isNotEmpty()) mOrderBy.append(", ")
        mOrderBy.append(column)
        if (desc) mOrderBy.append(" DESC")
        return this as T
    }

    /**
     * `col=?` for one value, `col IS NULL` for a null one and `col IN (?,...)` for several.
     */
    protected fun addEquals(column: String, vararg value: Any?) {
        addEqualsOrNot(column, value, false)
    }

    @JvmName("addEqualsArr")
    protected fun addEquals(column: String, value: Array<out Any?>?) {
        addEqualsOrNot(column, value ?: arrayOf<Any?>(null), false)
    }

    /**
     * `col<>?`, `col IS NOT NULL` or `col NOT IN (?,...)`.
     */
    protected fun addNotEquals(column: String, vararg value: Any?) {
        addEqualsOrNot(column, value, true)
    }

    @JvmName("addNotEqualsArr")
    protected fun addNotEquals(column: String, value: Array<out Any?>?) {
        addEqualsOrNot(column, value ?: arrayOf<Any?>(null), true)
    }

    private fun addEqualsOrNot(column: String, value: Array<out Any?>, not: Boolean) {
        mSelection.append(column)
        if (value.size > 1) {
            mSelection.append(if (not) " NOT IN (" else " IN (")
            for (i in value.indices) {
                if (i > 0) mSelection.append(",")
                mSelection.append("?")
                mSelectionArgs.add(valueOf(value[i]))
            }
            mSelection.append(")")
        } else if (value.isEmpty() || value[0] == null) {
            mSelection.append(if (not) " IS NOT NULL" else " IS NULL")
        } else {
            mSelection.append(if (not) "<>?" else "=?")
            mSelectionArgs.add(valueOf(value[0]))
        }
    }

    /**
     * `(col LIKE ? OR ...)`; the caller supplies the pattern.
     */
    protected fun addLike(column: String, vararg value: String?) {
        addLikeClause(column, value, "?")
    }

    protected fun addLike(column: String, value: Array<out Any?>) {
        addLikeClause(column, value, "?")
    }

    protected fun addContains(column: String, vararg value: String?) {
        addLikeClause(column, value, "'%' || ? || '%'")
    }

    protected fun addContains(column: String, value: Array<out Any?>) {
        addLikeClause(column, value, "'%' || ? || '%'")
    }

    protected fun addStartsWith(column: String, value: Array<out Any?>) {
        addLikeClause(column, value, "? || '%'")
    }

    protected fun addEndsWith(column: String, value: Array<out Any?>) {
        addLikeClause(column, value, "'%' || ?")
    }

    private fun addLikeClause(column: String, value: Array<out Any?>, pattern: String) {
        mSelection.append("(")
        for (i in value.indices) {
            if (i > 0) mSelection.append(" OR ")
            mSelection.append(column).append(" LIKE ").append(pattern)
            mSelectionArgs.add(valueOf(value[i]))
        }
        mSelection.append(")")
    }

    protected fun addGreaterThan(column: String, value: Any?) {
        addCompare(column, ">?", value)
    }

    protected fun addGreaterThanOrEquals(column: String, value: Any?) {
        addCompare(column, ">=?", value)
    }

    protected fun addLessThan(column: String, value: Any?) {
        addCompare(column, "<?", value)
    }

    protected fun addLessThanOrEquals(column: String, value: Any?) {
        addCompare(column, "<=?", value)
    }

    private fun addCompare(column: String, operator: String, value: Any?) {
        mSelection.append(column).append(operator)
        mSelectionArgs.add(valueOf(value))
    }

    protected fun toObjectArray(array: LongArray): Array<Any?> {
        return Array(array.size) { array[it] }
    }

    protected fun toObjectArray(array: Array<out Any?>): Array<Any?> {
        return Array(array.size) { array[it] }
    }

    private fun valueOf(obj: Any?): String {
        return when (obj) {
            is Date -> obj.time.toString()
            is Boolean -> if (obj) "1" else "0"
            is Enum<*> -> obj.ordinal.toString()
            else -> obj.toString()
        }
    }
}
