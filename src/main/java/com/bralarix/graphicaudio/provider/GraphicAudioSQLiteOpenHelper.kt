/*
 * Opens and creates the app's SQLite database through one shared helper instance, obtained with
 * getInstance. On first creation, onCreate runs the three CREATE TABLE statements between the
 * callbacks' pre-create and post-create hooks. Each open turns on foreign key enforcement for
 * writable connections and then hands the database to the callbacks. Version upgrades go entirely
 * to the callbacks object built in the constructor, which may call back into onCreate to rebuild
 * the schema.
 */
package com.bralarix.graphicaudio.provider

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.DefaultDatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bralarix.graphicaudio.provider.base.BaseSQLiteOpenHelperCallbacks

class GraphicAudioSQLiteOpenHelper : SQLiteOpenHelper {
    private val mContext: Context
    /**
     * Receives every create, open and upgrade hook; both constructors set it to a new
     * SQLiteHelperCallbacks, so all schema-change logic lives there.
     */
    private val mOpenHelperCallbacks: BaseSQLiteOpenHelperCallbacks

    private constructor(context: Context): super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION) {
        mContext = context
        mOpenHelperCallbacks = SQLiteHelperCallbacks()
    }

    /**
     * Like the other constructor, but passes an error handler that the platform calls when it
     * finds the database file corrupt.
     */
    private constructor(context: Context, errorHandler: DatabaseErrorHandler): super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler) {
        mContext = context
        mOpenHelperCallbacks = SQLiteHelperCallbacks()
    }

    override fun onCreate(db: SQLiteDatabase) {
        mOpenHelperCallbacks.onPreCreate(mContext, db)
        db.execSQL(SQL_CREATE_TABLE_PODCAST_CHANNEL)
        db.execSQL(SQL_CREATE_TABLE_PRODUCT)
        db.execSQL(SQL_CREATE_TABLE_USER)
        mOpenHelperCallbacks.onPostCreate(mContext, db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // Enforcement is turned on only for writable connections; a read-only open leaves SQLite's
        // default, which is off.
        if (!db.isReadOnly) {
            // Enable foreign key constraints
            setForeignKeyConstraintsEnabled(db)
        }
        mOpenHelperCallbacks.onOpen(mContext, db)
    }

    private fun setForeignKeyConstraintsEnabled(db: SQLiteDatabase) {
        setForeignKeyConstraintsEnabledPostJellyBean(db)
    }

    private fun setForeignKeyConstraintsEnabledPreJellyBean(db: SQLiteDatabase) {
        db.execSQL("PRAGMA foreign_keys=ON;")
    }

    private fun setForeignKeyConstraintsEnabledPostJellyBean(db: SQLiteDatabase) {
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion)
    }

    companion object {
        private val TAG = GraphicAudioSQLiteOpenHelper::class.java.simpleName
        private var sInstance: GraphicAudioSQLiteOpenHelper? = null
        /**
         * Raising this makes the platform call onUpgrade with the stored and new numbers;
         * SQLiteHelperCallbacks migrates only 1 to 2, so any remaining gap, such as 2 to 3, drops
         * and recreates the tables.
         */
        private const val DATABASE_VERSION = 3
        const val SQL_CREATE_TABLE_PODCAST_CHANNEL = "CREATE TABLE IF NOT EXISTS podcast_channel ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, image_url TEXT  );"
        const val SQL_CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS product ( _id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT NOT NULL UNIQUE, product__title TEXT NOT NULL, start_date INTEGER, end_date INTEGER, author TEXT, format TEXT, series TEXT, series_num TEXT, artwork_url TEXT, duration INTEGER, download_state INTEGER DEFAULT 0, download_id INTEGER, download_bytes INTEGER, download_bytes_total INTEGER, low_quality_url TEXT, high_quality_url TEXT, file_location TEXT, bookmark INTEGER, bookmark_date INTEGER, product_type TEXT, media_type INTEGER DEFAULT 0, description TEXT, date_published INTEGER, podcast_id INTEGER  );"
        /**
         * Deleting a product row also deletes the user rows whose current_product_id points at it,
         * but only while foreign keys are enabled, which onOpen does for writable connections.
         */
        const val SQL_CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS user ( _id INTEGER PRIMARY KEY AUTOINCREMENT, user__title TEXT NOT NULL, current_product_id INTEGER , CONSTRAINT fk_current_product_id FOREIGN KEY (current_product_id) REFERENCES product (_id) ON DELETE CASCADE );"
        const val DATABASE_FILE_NAME = "graphicaudio.db"

        /**
         * Lazily creates the single instance from the application context, so a passed-in Activity
         * is not kept alive; a null context throws on the first call, and after that the argument
         * is ignored.
         */
        fun getInstance(context: Context?): GraphicAudioSQLiteOpenHelper? {
            if (sInstance == null) {
                sInstance = newInstance(context!!.applicationContext)
            }
            return sInstance
        }

        private fun newInstance(context: Context): GraphicAudioSQLiteOpenHelper {
            return newInstancePostHoneycomb(context)
        }

        private fun newInstancePreHoneycomb(context: Context): GraphicAudioSQLiteOpenHelper {
            return GraphicAudioSQLiteOpenHelper(context)
        }

        private fun newInstancePostHoneycomb(context: Context): GraphicAudioSQLiteOpenHelper {
            return GraphicAudioSQLiteOpenHelper(
                context,
                DefaultDatabaseErrorHandler()
            )
        }
    }
}
