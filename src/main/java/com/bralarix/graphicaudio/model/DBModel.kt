/*
 * Lets a model expose its data as a typed AbstractContentValues instance.
 */
package com.bralarix.graphicaudio.model

import com.bralarix.graphicaudio.provider.base.AbstractContentValues

interface DBModel<T : AbstractContentValues<*>?> {
    val contentValues: T
}
