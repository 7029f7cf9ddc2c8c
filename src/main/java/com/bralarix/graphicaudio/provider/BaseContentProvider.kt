package com.bralarix.graphicaudio.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import timber.log.Timber

/**
 * Runs inserts, updates, deletes and queries on the tables the subclass maps its URIs to. Every
 * write that changes rows notifies observers of the URI, and every query cursor watches it.
 */
abstract class BaseContentProvider : ContentProvider() {

    /**
     * Where and how a URI is queried: the table, the tables with any joins, the id column, the
     * selection (with the id of a "/#" URI added) and the default order.
     */
    class QueryParams {
        var table: String? = null
        var tablesWithJoins: String? = null
        var idColumn: String? = null
        var selection: String? = null
        var orderBy: String? = null
    }

    private lateinit var mSqLiteOpenHelper: SQLiteOpenHelper

    protected abstract fun getQueryParams(uri: Uri, selection: String?, projection: Array<String>?): QueryParams

    protected abstract fun hasDebug(): Boolean

    protected abstract fun createSqLiteOpenHelper(): SQLiteOpenHelper

    override fun onCreate(): Boolean {
        mSqLiteOpenHelper = createSqLiteOpenHelper()
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = getQueryParams(uri, null, null).table
        if (hasDebug()) Timber.d("insert uri=$uri values=$values")
        val rowId = mSqLiteOpenHelper.writableDatabase.insertOrThrow(table, null, values)
        notifyChange(uri)
        return uri.buildUpon().appendEncodedPath(rowId.toString()).build()
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val table = getQueryParams(uri, null, null).table
        if (hasDebug()) Timber.d("bulkInsert uri=$uri values.length=${values.size}")
        val db = mSqLiteOpenHelper.writableDatabase
        var res = 0
        db.beginTransaction()
        try {
            for (v in values) {
                db.insertOrThrow(table, null, v)
                res++
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        if (res != 0) notifyChange(uri)
        return res
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val queryParams = getQueryParams(uri, selection, null)
        if (hasDebug()) Timber.d("update uri=$uri values=$values selection=${queryParams.selection}")
        val res = mSqLiteOpenHelper.writableDatabase.update(queryParams.table, values, queryParams.selection, selectionArgs)
        if (res != 0) notifyChange(uri)
        return res
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val queryParams = getQueryParams(uri, selection, null)
        if (hasDebug()) Timber.d("delete uri=$uri selection=${queryParams.selection}")
        val res = mSqLiteOpenHelper.writableDatabase.delete(queryParams.table, queryParams.selection, selectionArgs)
        if (res != 0) notifyChange(uri)
        return res
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val queryParams = getQueryParams(uri, selection, projection)
        // A bare _id would be ambiguous once a join brings in a second table with one.
        val columns = projection?.map { if (it == "_id") "${queryParams.table}._id AS _id" else it }?.toTypedArray()
        if (hasDebug()) Timber.d("query uri=$uri selection=${queryParams.selection} sortOrder=$sortOrder")
        val res = mSqLiteOpenHelper.readableDatabase.query(queryParams.tablesWithJoins, columns, queryParams.selection,
                selectionArgs, null, null, sortOrder ?: queryParams.orderBy)
        res.setNotificationUri(context!!.contentResolver, uri)
        return res
    }

    private fun notifyChange(uri: Uri) {
        context!!.contentResolver.notifyChange(uri, null)
    }
}
