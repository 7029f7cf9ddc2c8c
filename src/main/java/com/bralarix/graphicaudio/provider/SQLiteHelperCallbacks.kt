/*
 * Performs schema upgrades for the helper. A version 1 database is migrated to version 2 in place
 * by adding the missing product columns and the podcast_channel table. When the version reached
 * still differs from the target, all three tables are dropped and rebuilt through the helper's
 * onCreate, and their stored data is lost.
 */
package com.bralarix.graphicaudio.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.bralarix.graphicaudio.provider.base.BaseSQLiteOpenHelperCallbacks
import timber.log.Timber

class SQLiteHelperCallbacks: BaseSQLiteOpenHelperCallbacks() {
    companion object {
        private const val VERSION_1: Int = 1
        private const val VERSION_2: Int = 2
    }

    override fun onUpgrade(context: Context?, db:SQLiteDatabase, oldVersion:Int, newVersion:Int) {
        super.onUpgrade(context, db, oldVersion, newVersion)

        // Tracks how far the in-place steps got. Example: upgrading 1 to 3 runs the ALTER
        // statements and reaches 2, which differs from 3, so it still falls through to drop and
        // recreate; starting from 2, no branch matches and the same happens.
        var currentVersion = oldVersion
        when(currentVersion) {
            VERSION_1 -> {
                db.execSQL("ALTER TABLE product ADD COLUMN product_type TEXT")
                db.execSQL("ALTER TABLE product ADD COLUMN start_date INTEGER")
                db.execSQL("ALTER TABLE product ADD COLUMN end_date INTEGER")
                db.execSQL("ALTER TABLE product ADD COLUMN media_type INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE product ADD COLUMN description TEXT")
                db.execSQL("ALTER TABLE product ADD COLUMN date_published INTEGER")
                db.execSQL("ALTER TABLE product ADD COLUMN podcast_id INTEGER")
                db.execSQL("CREATE TABLE IF NOT EXISTS podcast_channel ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, image_url TEXT  );")
                currentVersion = VERSION_2
            }
        }
        Timber.d("after upgrade logic, at version $currentVersion")
        if (currentVersion != newVersion) {
            Timber.w("Destroying old data during upgrade")
            dropAllTables(db)
            GraphicAudioSQLiteOpenHelper.getInstance(context)!!.onCreate(db)
        }
    }

    private fun dropAllTables(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS podcast_channel")
        db.execSQL("DROP TABLE IF EXISTS product")
        db.execSQL("DROP TABLE IF EXISTS user")

    }
}
