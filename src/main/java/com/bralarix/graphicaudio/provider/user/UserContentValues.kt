package com.bralarix.graphicaudio.provider.user

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.bralarix.graphicaudio.provider.base.AbstractContentValues

/**
 * Content values wrapper for the [UserColumns.TABLE_NAME] table.
 */
class UserContentValues: AbstractContentValues<UserContentValues>() {

    override fun baseUri(): Uri = UserColumns.CONTENT_URI

    fun update(contentResolver: ContentResolver, where: UserSelection?): Int {
        // uri() is asserted non-null and throws if it is null. A null where passes no selection
        // and no args, so nothing narrows the rows updated for the URI.
        return contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * Same as the ContentResolver overload, using the resolver from the given context.
     */
    fun update(context: Context, where: UserSelection?): Int {
        return context.contentResolver.update(uri()!!, values(), where?.sel(), where?.args())
    }

    /**
     * Title.
     *
     * Cannot be null.
     */
    fun putTitle(value: String): UserContentValues = apply {
        mContentValues.put(UserColumns.TITLE, value)
    }

    /**
     * The product id that this user is currently playing.
     */
    fun putCurrentProductId(value: Long?): UserContentValues = apply {
        // Passing null stores SQL NULL, the same as putCurrentProductIdNull().
        mContentValues.put(UserColumns.CURRENT_PRODUCT_ID, value)
    }

    /**
     * The product id that this user is currently playing.
     */
    fun putCurrentProductIdNull(): UserContentValues = apply {
        mContentValues.putNull(UserColumns.CURRENT_PRODUCT_ID)
    }
}
