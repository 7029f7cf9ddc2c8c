/*
 * Holds the user table's column names, table name, content URI and full projection, and checks
 * whether a projection asks for any non-key user column.
 */
package com.bralarix.graphicaudio.provider.user

import android.net.Uri
import android.provider.BaseColumns

/**
 * Columns for the [UserColumns.TABLE_NAME] table.
 */
object UserColumns: BaseColumns {

    /**
     * Primary key.
     */
    const val _ID = "_id"

    /**
     * Title.
     */
    const val TITLE = "user__title"

    /**
     * The product id that this user is currently playing.
     */
    const val CURRENT_PRODUCT_ID = "current_product_id"

    val DEFAULT_ORDER: String? = null

    const val TABLE_NAME: String = "user"

    const val PREFIX_PRODUCT: String = "user__product"

    val CONTENT_URI: Uri = Uri.parse("content://com.bralarix.graphicaudio.provider/user")

    val ALL_COLUMNS: Array<String> = arrayOf(_ID, TITLE, CURRENT_PRODUCT_ID)

    /**
     * A null projection counts as all columns and returns true; otherwise a column matches by
     * exact name or in qualified form such as "x.user__title", and a projection of only _ID
     * returns false.
     */
    fun hasColumns(projection: Array<String>?): Boolean {
        if (projection == null) return true
        for (column in projection) {
            if (TITLE == column || column.contains(".$TITLE")) return true
            if (CURRENT_PRODUCT_ID == column || column.contains(".$CURRENT_PRODUCT_ID")) return true
        }
        return false
    }
}
