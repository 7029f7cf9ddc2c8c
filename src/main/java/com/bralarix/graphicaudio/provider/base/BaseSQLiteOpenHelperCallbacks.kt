package com.bralarix.graphicaudio.provider.base

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import timber.log.Timber

/**
 * Hooks that GraphicAudioSQLiteOpenHelper calls around creating, opening and upgrading the
 * database. The defaults only log; subclasses override the steps they need.
 */
open class BaseSQLiteOpenHelperCallbacks {

    open fun onOpen(context: Context?, db: SQLiteDatabase) {
        Timber.d("onOpen")
    }

    open fun onPreCreate(context: Context?, db: SQLiteDatabase) {
        Timber.d("onPreCreate")
    }

    open fun onPostCreate(context: Context?, db: SQLiteDatabase) {
        Timber.d("onPostCreate")
    }

    open fun onUpgrade(context: Context?, db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.d("Upgrading database from version $oldVersion to $newVersion")
    }
}
