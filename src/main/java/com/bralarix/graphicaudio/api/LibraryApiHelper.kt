/*
 * Starts a library refresh, single-product database writes and bookmark syncs as Rx Singles from
 * LibraryApi and LibraryDbHelper. Each one is subscribed on a new thread and observed on the
 * Android main thread, and each method returns at once. Only the product refresh reports back,
 * through the optional Callback, after running the data migration. Bookmark syncs can be limited
 * by a one-second window whose timestamp is kept through PrefUtil.
 */
package com.bralarix.graphicaudio.api

import android.content.Context
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.util.MigrationUtil
import com.bralarix.graphicaudio.util.PrefUtil
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object LibraryApiHelper {

    /**
     * Result hook for updateProductData. It is called on the main thread, and only one of its two
     * methods runs per refresh.
     */
    interface Callback {
        fun fail()
        fun success()
    }

    fun updateProductData(context: Context, callback: Callback?) {
        LibraryApi.updateProductsinDBFromNetwork(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    // The emitted Boolean is not checked, so any successful emission counts as a
                    // refresh. Success is signalled only after performMigration returns on the
                    // main thread.
                    override fun onSuccess(success: Boolean) {
                        Timber.d("db refreshed from network!")
                        MigrationUtil.performMigration(context)
                        callback?.success()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(throwable: Throwable) {
                        Timber.d("error refreshing from network! ")
                        // Each stack frame is logged as its own error entry before the caller is
                        // told of the failure.
                        for (stackElement in throwable.stackTrace) Timber.e("stacktrace $stackElement ")
                        Timber.e("printStackTrace ${throwable.printStackTrace()} ")
                        callback?.fail()
                    }
                })
    }

    /**
     * The outcome of the write is only logged and is not passed back to the caller.
     */
    fun updateProductInDb(context: Context?, product: Product?) {
        LibraryDbHelper.updateProduct(context, product)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {

                    override fun onSuccess(success: Boolean) {
                        Timber.d("successfully updated product in DB!")
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(throwable: Throwable) {
                        Timber.d("error updating product in DB!")
                    }
                })
    }

    /**
     * A null product does nothing. With limitClicks false, the stored timestamp is neither read
     * nor written.
     */
    fun updateBookmarkOnServerAndDb(context: Context, product: Product?, currentPositionInMs: Int, limitClicks: Boolean) {
        if (product != null) {
            // skip the update if the last one was less than a second ago
            if (limitClicks) {
                val lastTime = PrefUtil.getLastBookmarkTime(context)
                val currentTime = System.currentTimeMillis()
                // Seconds since the last accepted update. For example, a last time of 10000 ms and
                // a current time of 10600 ms give 0.6, which is under 1.0, so the call returns
                // without a request.
                val timeDiff: Double = (currentTime - lastTime) / 1000.0
                if (timeDiff < 1.0) return

                // Written only when the update goes ahead, so the window counts from the last
                // accepted update and not from skipped taps. It is stored before the request and
                // is kept even if that request fails.
                PrefUtil.setLastBookmarkTime(context, currentTime)
            }

            LibraryApi.updateBookmark(context, product, currentPositionInMs.toLong())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Boolean> {
                        override fun onSuccess(t: Boolean) {
                            Timber.d("Successfully remote updated bookmark(s)!")
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onError(e: Throwable) {
                            Timber.d("Error updating bookmarks!")
                        }

                    })
        }
    }
}
