/*
 * Runs a one-time cleanup of old downloads. On a new thread, it scans the "/graphicaudio"
 * directory under external storage for .m4a files whose names contain the stored old user id, and
 * records their paths. It then sets a done flag and delivers the list on the main thread.
 * doAttemptToDeleteFiles chains one delete Observable per file and deletes the files in order on
 * another thread. The PrefUtil flag stops later calls from scanning again.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import android.os.Environment
import com.bralarix.graphicaudio.model.ProductMigration
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

object MigrationUtil {

    private const val PERFORMED_MIGRATE_CHECK = "PERFORMED_MIGRATE_CHECK"
    private const val OLD_DOWNLOAD_DIRECTORY = "/graphicaudio"
    private const val OLD_PREFS_NAME = "user_prefs"
    private const val OLD_USER_ID_PREF = "userId"

    fun performMigration(context: Context) {
        // The flag is only set inside the scan, so a scan that ends early is tried again on the
        // next call.
        if(!PrefUtil.getBool(context, PERFORMED_MIGRATE_CHECK)) {
            Timber.d("Performing migration...")
            // Scanning runs off the main thread, the list arrives on the main thread, and deleting
            // then schedules its own thread.
            retrieveListOfMigrations(context)
            .subscribeOn( Schedulers.newThread() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(object: Observer<List<ProductMigration>>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(productMigrations: List<ProductMigration>) {
                        Timber.d("done performing migration, in next")
                        doAttemptToDeleteFiles(context, productMigrations)
                    }

                    // Errors are only logged; no files are deleted.
                    override fun onError(e: Throwable) {
                        Timber.d("Error getting list of migrations!")
                    }

                    override fun onComplete() {

                    }
                })
        } else {
            Timber.d("Not performing migration, already done.")

        }
    }

    private fun retrieveListOfMigrations(context: Context): Observable<List<ProductMigration>> {
        return Observable.create{
            val migrationList = ArrayList<ProductMigration>()
            val directoryPath = Environment.getExternalStorageDirectory().toString() + OLD_DOWNLOAD_DIRECTORY
            val directory = File(directoryPath)
            if(!directory.exists()) {
                Timber.d("Old download directory doesn't exist, not performing migration")
            } else {

                // If listFiles returns null, the observable ends without emitting or completing,
                // and the flag stays unset.
                val fileList: Array<File> = directory.listFiles() ?: return@create
                // The old id defaults to 0, so any .m4a name containing "0" then matches, for
                // example "a0.m4a".
                val oldUserId = getOldUserId(context).toString()
                for(file in fileList) {
                    if (file.name.endsWith(".m4a") && file.name.contains(oldUserId)) {
                        val migration = ProductMigration()
                        // The full path is rebuilt from the file name inside the same old
                        // directory.
                        migration.filePath = getOldPathForFile(file.name)
                        migrationList.add(migration)
                    }
                }
            }
            Timber.d("Found " + migrationList.size + " files to migrate")
            // The flag is also set when the directory is missing or no files match, so those cases
            // count as done.
            PrefUtil.setBool(context, PERFORMED_MIGRATE_CHECK, true)

            it.onNext(migrationList)
            it.onComplete()
        }
    }

    fun doAttemptToDeleteFiles(context: Context, productMigrationList: List<ProductMigration>) {
        val observableList = ArrayList<Observable<Boolean>>()
        for(migration: ProductMigration in productMigrationList ) {
            val observable = getDeleteObservableForFile(context, migration)
            if(observable != null) {
                observableList.add(observable)
            }
        }
        // concat runs the deletes one after another in list order. An error in one stops those
        // that follow, and an empty list completes at once.
        val finalObservable:Observable<Boolean> = Observable.concat(observableList)
        finalObservable
                .subscribeOn( Schedulers.newThread() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        object: Observer<Boolean> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: Boolean) {
                                if(t) {
                                    Timber.d( "File migrated!" )
                                }
                            }

                            override fun onError(ex: Throwable) {
                                Timber.d( "Got error migrating one of the files: " + ex.message)
                            }

                        }
                )
    }

    /**
     * Emits true whether or not the file existed or the delete succeeded, and needs a non-null
     * filePath.
     */
    private fun getDeleteObservableForFile(context:Context, productMigration: ProductMigration): Observable<Boolean> {
        return Observable.create	{

            val path = productMigration.filePath!!
            val file = File(path)
            Timber.d("Trying to delete: " + file)
            if(file.exists()) {
                file.delete()
            } else {
                Timber.d("File doesn't exist!")
            }
            it.onNext(true)
            it.onComplete()
        }
    }

    private fun getOldPathForFile(filename: String): String {
        return Environment.getExternalStorageDirectory().toString() + OLD_DOWNLOAD_DIRECTORY + "/" + filename
    }

    /**
     * Reads an int from the old private preferences file, with 0 when the key is absent.
     */
    private fun getOldUserId(context: Context):Int {
        return context.getSharedPreferences(OLD_PREFS_NAME, Context.MODE_PRIVATE).getInt(OLD_USER_ID_PREF, 0)
    }

}
