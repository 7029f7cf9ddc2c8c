/*
 * Wraps the Fetch download library so the app can start, track and remove title downloads while
 * keeping a database row for each one in step. createFetchDownloaderInstance builds a Fetch
 * instance and attaches a listener. The listener's started, progress, resumed, completed, error,
 * removed and deleted callbacks all go through updateDbDownloadState, which stores the Fetch id,
 * status value and byte counts through LibraryDbHelper. When a FAILED status has been stored, the
 * error handler deletes the download through cancelDownload and shows a message chosen by
 * getStringErrorFromDownloadErrorCode. doStartDownload enqueues a request and, once Fetch assigns
 * an id, registers it with initDownloadState.
 */
package com.bralarix.graphicaudio.util

import android.app.Activity
import android.content.Context
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.LibraryDbHelper
import com.bralarix.graphicaudio.model.Product
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import timber.log.Timber

object DownloadUtil {

    /**
     * Holds the most recently enqueued request and is replaced by Fetch's updated copy in the
     * enqueue callback; being on a singleton object, it is shared by every caller.
     */
    private var request: Request? = null


    const val FETCH_STATUS_DONE: Int = 903
    const val FETCH_STATUS_ERROR: Int = 904
    const val FETCH_STATUS_REMOVED: Int = 905

    /**
     * Called only after a FAILED status has been written; getDownloadErrorHandler supplies the
     * implementation used by the listener.
     */
    interface ErrorHandler {
        fun receivedError(downloadableMedia: DownloadableMedia?, error: Error?)
    }

    /**
     * The listener and error handler are bound to the given activity, so error dialogs appear on
     * it; Fetch runs at most four downloads at once.
     */
    fun createFetchDownloaderInstance(activity: Activity) : Fetch {

        val concurrentLimit = 4
        val fetchConfiguration = FetchConfiguration.Builder(activity)
                .setDownloadConcurrentLimit(concurrentLimit)
                .enableLogging(true)
                .build()

        val fetchDownloader = Fetch.Impl.getInstance(fetchConfiguration)

        // The error handler needs the Fetch instance so that it can delete a failed download,
        // which is why the instance is obtained before the listener is built.
        val fetchListener = getFetchDownloaderListener(activity,
                getDownloadErrorHandler(activity, fetchDownloader))

        fetchDownloader.addListener(fetchListener)
        return fetchDownloader
    }


    /**
     * On a failure the download is removed first and the message is shown afterwards.
     */
    private fun getDownloadErrorHandler(activity: Activity, fetchInstance: Fetch) : ErrorHandler {
        return object : ErrorHandler {
            override fun receivedError(downloadableMedia: DownloadableMedia?, error: Error?) {
                // cancelDownload dereferences downloadableMedia and its downloadId with !!, so
                // both must be non-null here.
                cancelDownload(activity, fetchInstance, downloadableMedia)
                val msg = getStringErrorFromDownloadErrorCode(activity, error)
                DialogUtil.showDialog(activity, R.string.error_title, msg)
            }
        }
    }

    /**
     * Only the started, progress, resumed, completed, error, removed and deleted events write to
     * the database; the other events are only logged, so a paused download keeps the status of its
     * last progress write.
     */
    private fun getFetchDownloaderListener(activity: Activity, errorHandler: ErrorHandler) : FetchListener {

        return object : FetchListener {

            override fun onAdded(download: Download) {
                Timber.d("fetchListener onAdded")
            }

            override fun onQueued(download: Download, waitingNetwork: Boolean) {
                Timber.d("fetchListener onQueued")
            }

            override fun onWaitingNetwork(download: Download) {
                Timber.d("fetchListener onWaitingNetwork")
            }

            override fun onCompleted(download: Download) {
                Timber.d("fetchListener onCompleted")
                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            /**
             * This is the only callback that passes a non-null Fetch error, which the handler
             * later turns into a message.
             */
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                Timber.d("fetchListener onError %s", error.value)

                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    error,
                    errorHandler
                )
            }

            /**
             * Fires repeatedly while bytes arrive, so each tick issues its own database write.
             */
            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                Timber.d("fetchListener onProgress")

                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            override fun onPaused(download: Download) {
                Timber.d("fetchListener onPaused")
            }

            override fun onResumed(download: Download) {

                Timber.d("fetchListener onResumed")

                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            override fun onCancelled(download: Download) {
                Timber.d("fetchListener onCanceled")
            }

            override fun onRemoved(download: Download) {
                Timber.d("fetchListener onRemoved")

                // Removed and deleted events store whatever status Fetch reports, so the row
                // follows the removal.
                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            override fun onDeleted(download: Download) {
                Timber.d("fetchListener onDeleted")
                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                Timber.d("fetchListener onStarted")
                updateDbDownloadState(
                    activity,
                    download.id,
                    download.status.value,
                    download.downloaded,
                    download.total,
                    null,
                    errorHandler
                )
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                Timber.d("fetchListener onDownloadBlockUpdated")
            }
        }
    }

    /**
     * The writes run one at a time on one thread, in the order of the calls, so a start and a
     * completion reported together land in that order. The result comes back on the main thread,
     * where dialogs can be shown. Database failures are only logged. The error handler runs only
     * after a successful write and only for FAILED status. A null handler means no dialog.
     */
    internal fun updateDbDownloadState(context: Context, downloadId: Int, status: Int,
                                      downloadedBytes: Long, bytesTotal: Long, error: Error?, downloaderErrorHandler: ErrorHandler ?) {

        // The Int id is widened to Long to match the key that initDownloadState stored from the
        // Fetch id.
        LibraryDbHelper.updateDownloadState(context, downloadId.toLong(), status, downloadedBytes, bytesTotal)
        .subscribeOn(io.reactivex.schedulers.Schedulers.single())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<Product> {
            override fun onSuccess(item: Product) {
                Timber.d("updated download info in DB!")
                // Completed, removed and other statuses only update the row. The Product returned
                // by the write is passed on as the DownloadableMedia for the handler.
                if (status == Status.FAILED.value) {
                    downloaderErrorHandler?.receivedError(item, error)
                }
            }

            override fun onError(error: Throwable) {
                Timber.e(error, "download state not stored")
            }

            override fun onSubscribe(d: Disposable) { }
        })
    }


    /**
     * Requires non-null fetch and urlString, or the !! throws. When offline, the method shows a
     * dialog and returns before any request is built.
     */
    fun doStartDownload(activity: Activity, fetch: Fetch?, downloadableMedia: DownloadableMedia?, urlString: String?) {

        if (!NetworkUtil.isNetworkConnected(activity)) {
            DialogUtil.showDialog(activity, R.string.download_error_title, R.string.network_error_not_connected)
            return
        }


        // The file goes to the app's files directory as <uniqueId>.m4a, per FileUtil.
        val downloadFileName = FileUtil.getProductFullPath(activity, downloadableMedia)

        // Overwrites the shared request, so after two quick calls only the later one is kept.
        request = Request(urlString!!, downloadFileName)

        Timber.d("downloading file: %s", urlString)

        fetch!!.enqueue(request!!,
            { updatedRequest ->
                request = updatedRequest

                // An id of -1 is treated as no id, and no database row is created for it.
                if (updatedRequest.id != -1) {

                    // Links the media item to the Fetch id and file path, so that later listener
                    // callbacks, which carry only the id, update the right row.
                    LibraryDbHelper.initDownloadState(activity, downloadableMedia, updatedRequest.id.toLong(), downloadFileName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<Boolean> {
                            override fun onSuccess(item: Boolean) {
                                Timber.d("Download started, registered in DB!")
                            }
                            override fun onError(error: Throwable) {
                                Timber.d("Error updating download info!!")
                            }

                            override fun onSubscribe(d: Disposable) { }
                        })
                }
            },
            { error ->
                Timber.d("Error updating download info!!")
                // When the enqueue fails, no row is created and only this dialog reports it.
                DialogUtil.showDialog(activity, R.string.error_title, R.string.library_error_start_download)
            }
        )
    }

    /**
     * Cancelling is handled exactly like deleting: the download and its file are removed through
     * deleteDownloadedTitle.
     */
    fun cancelDownload(context: Context, fetch: Fetch?, downloadableMedia: DownloadableMedia?) {
        deleteDownloadedTitle(context, fetch, downloadableMedia)
    }

    fun deleteDownloadedTitle(context: Context, fetch: Fetch?, downloadableMedia: DownloadableMedia?) {
        // downloadableMedia and its downloadId must both be non-null; the id is narrowed to Int
        // because Fetch keys downloads by Int.
        val downloadId = downloadableMedia!!.downloadId!!.toInt()

        downloadableMedia.downloadId?.let { dlId->
            fetch!!.getDownload(downloadId) { download: Download? ->

                if (download != null) {
                    Timber.d("Deleting existing downloaded title")
                    // Fetch then reports onDeleted, and the listener records the new status.
                    fetch.delete(downloadId)
                } else {
                    Timber.d("Deleting downloaded title (not found by Fetch)")
                    // With no Fetch record there will be no callback, so the row is marked REMOVED
                    // directly with zero bytes; the null handler means no dialog.
                    updateDbDownloadState(context, downloadId, Status.REMOVED.value,
                        0, 0, null, null)
                }
            }
        }
    }

    /**
     * Null maps to the unknown-error text, NO_STORAGE_SPACE to the no-space text, and every other
     * error to the generic text.
     */
    fun getStringErrorFromDownloadErrorCode(context: Context, error: Error?) : String {

        val errorId =
            if (error == null) {
                R.string.library_error_unknown
            } else if (error.value == Error.NO_STORAGE_SPACE.value) {
                R.string.library_error_no_space
            } else {
                R.string.library_error_other
            }
        return context.getString(errorId)
    }

    fun getDownloadPercentText(downloadableMedia: DownloadableMedia?) : String {

        val downloadBytes: Long = downloadableMedia?.downloadBytes ?: 0

        val bytesTotal: Long? = downloadableMedia?.downloadBytesTotal
        // A null or zero total becomes 1 so the division never yields NaN; with 0 bytes and no
        // total the result is "0%".
        val bytesTotalOverride = if (bytesTotal == null || bytesTotal == 0L) 1L else bytesTotal

        // %.0f rounds the percentage: 512 of 2048 bytes gives "25%", and 1 of 3 gives "33%".
        return java.lang.String.format("%.0f", downloadBytes.toDouble() * 100 / bytesTotalOverride) + "%"
    }

}
