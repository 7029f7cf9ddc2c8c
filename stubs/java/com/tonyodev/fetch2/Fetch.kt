// Stand-in for com.tonyodev.fetch2.Fetch of the Fetch2 download library, which no registry serves.
// Written from the app's callers (DownloadUtil, LibraryFragment, PodcastDetailFragment): each enqueued
// Request is fetched with OkHttp on a background pool of setDownloadConcurrentLimit threads and written,
// from its first byte, to the Request's file. Listeners and callbacks are called on the main thread.
// Downloads are shared by all instances of one application, like one download database: any instance
// finds and deletes them, and every open instance's listeners hear their events, so a download keeps
// reporting after the instance that started it is closed. The list is kept in SharedPreferences, so
// downloads of an earlier run can still be found and deleted.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.tonyodev.fetch2core.DownloadBlock
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface Fetch {

    fun addListener(listener: FetchListener): Fetch

    /** func gets the Request once it is queued; func2 gets the Error when it cannot be. */
    fun enqueue(request: Request, func: Func<Request>, func2: Func<Error>): Fetch

    /** func2 gets the download with this id, or null when there is none. */
    fun getDownload(id: Int, func2: Func2<Download?>): Fetch

    /** Stops the download if it runs, deletes its file and forgets it. */
    fun delete(id: Int): Fetch

    /** Drops this instance's listeners. Downloads already queued still run to their end. */
    fun close()

    companion object Impl {
        @JvmStatic
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}

private class DownloadRecord(val id: Int, val url: String, val file: String) {
    @Volatile var status: Status = Status.QUEUED
    @Volatile var downloaded: Long = 0
    @Volatile var total: Long = -1
    @Volatile var active = false
    @Volatile var cancelled = false
    @Volatile var call: Call? = null

    fun snapshot(reportedStatus: Status = status) = Download(id, reportedStatus, downloaded, total)
}

/** The downloads of one application and its open Fetch instances. */
private class Namespace(val appContext: Context) {
    val downloads = HashMap<Int, DownloadRecord>()
    val openInstances = CopyOnWriteArrayList<FetchImpl>()
    private val preferences = appContext.getSharedPreferences("fetch_downloads", Context.MODE_PRIVATE)

    init {
        for ((key, value) in preferences.all) {
            val fields = (value as? String)?.split('\t') ?: continue
            if (fields.size != 5) continue
            val record = DownloadRecord(key.toInt(), fields[3], fields[4])
            record.status = Status.valueOf(fields[0])
            record.downloaded = fields[1].toLong()
            record.total = fields[2].toLong()
            downloads[record.id] = record
        }
    }

    fun save(record: DownloadRecord) {
        preferences.edit().putString(record.id.toString(), listOf(record.status.name, record.downloaded,
                record.total, record.url, record.file).joinToString("\t")).apply()
    }

    fun forget(record: DownloadRecord) {
        preferences.edit().remove(record.id.toString()).apply()
    }
}

private class FetchImpl(private val configuration: FetchConfiguration) : Fetch {

    private val namespace: Namespace
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newFixedThreadPool(configuration.concurrentLimit)
    @Volatile private var closed = false

    init {
        synchronized(lock) {
            if (current?.appContext !== configuration.appContext) {
                current = Namespace(configuration.appContext)
            }
            namespace = current!!
        }
        namespace.openInstances.add(this)
    }

    override fun addListener(listener: FetchListener): Fetch {
        listeners.add(listener)
        return this
    }

    override fun enqueue(request: Request, func: Func<Request>, func2: Func<Error>): Fetch {
        val record = DownloadRecord(request.id, request.url, request.file)
        synchronized(lock) {
            val error = when {
                closed -> Error.UNKNOWN
                namespace.downloads[request.id]?.active == true -> Error.REQUEST_ALREADY_EXIST
                else -> null
            }
            if (error != null) {
                log("enqueue refused (%s): %s", error, request.url)
                mainHandler.post { func2.call(error) }
                return this
            }
            record.active = true
            namespace.downloads[record.id] = record
            namespace.save(record)
        }
        log("enqueued %d: %s -> %s", record.id, record.url, record.file)
        mainHandler.post { func.call(request) }
        report(record, record.snapshot()) { onAdded(it) }
        report(record, record.snapshot()) { onQueued(it, false) }
        executor.execute { download(record) }
        return this
    }

    override fun getDownload(id: Int, func2: Func2<Download?>): Fetch {
        mainHandler.post {
            val record = synchronized(lock) { namespace.downloads[id] }
            func2.call(record?.snapshot())
        }
        return this
    }

    override fun delete(id: Int): Fetch {
        val record = synchronized(lock) {
            namespace.downloads.remove(id)?.also { namespace.forget(it) }
        } ?: return this
        record.cancelled = true
        record.call?.cancel()
        if (record.active) {
            report(record, record.snapshot(Status.CANCELLED), true) { onCancelled(it) }
        }
        File(record.file).delete()
        record.status = Status.DELETED
        log("deleted %d: %s", record.id, record.file)
        report(record, record.snapshot(), true) { onDeleted(it) }
        return this
    }

    override fun close() {
        closed = true
        listeners.clear()
        namespace.openInstances.remove(this)
        executor.shutdown()
    }

    /** Runs on a pool thread: fetches the record's URL into its file, reporting as it goes. */
    private fun download(record: DownloadRecord) {
        val file = File(record.file)
        try {
            if (record.cancelled) return
            val call = client.newCall(okhttp3.Request.Builder().url(record.url).build())
            record.call = call
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    fail(record, Error.REQUEST_NOT_SUCCESSFUL, IOException("HTTP " + response.code()))
                    return
                }
                val body = response.body()!!
                record.total = body.contentLength()
                record.downloaded = 0
                val folder = file.absoluteFile.parentFile
                folder?.mkdirs()
                if (folder != null && record.total > 0 && folder.usableSpace < record.total) {
                    fail(record, Error.NO_STORAGE_SPACE, null)
                    return
                }
                val output = synchronized(lock) {
                    if (record.cancelled) return
                    try {
                        FileOutputStream(file)
                    } catch (e: IOException) {
                        fail(record, Error.FILE_NOT_CREATED, e)
                        return
                    }
                }
                record.status = Status.DOWNLOADING
                report(record, record.snapshot()) { onStarted(it, listOf(DownloadBlock(record.id, 0, record.total)), 1) }
                val started = SystemClock.elapsedRealtime()
                var lastReport = started
                output.use {
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read != -1 && !record.cancelled) {
                        try {
                            output.write(buffer, 0, read)
                        } catch (e: IOException) {
                            val noSpace = e.message?.let { it.contains("ENOSPC") || it.contains("No space") } == true
                            fail(record, if (noSpace) Error.NO_STORAGE_SPACE else Error.UNKNOWN_IO_ERROR, e)
                            return
                        }
                        record.downloaded += read
                        val now = SystemClock.elapsedRealtime()
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now
                            val bytesPerSecond = record.downloaded * 1000 / maxOf(1L, now - started)
                            val eta = if (record.total > 0 && bytesPerSecond > 0)
                                (record.total - record.downloaded) * 1000 / bytesPerSecond else -1
                            report(record, record.snapshot()) { onProgress(it, eta, bytesPerSecond) }
                        }
                        read = input.read(buffer)
                    }
                }
                if (record.cancelled) {
                    discard(record, file)
                    return
                }
                if (record.total < 0) record.total = record.downloaded
                record.status = Status.COMPLETED
                synchronized(lock) { if (namespace.downloads[record.id] === record) namespace.save(record) }
                log("completed %d: %d bytes", record.id, record.downloaded)
                report(record, record.snapshot()) { onCompleted(it) }
            }
        } catch (e: IOException) {
            if (record.cancelled) {
                discard(record, file)
            } else {
                fail(record, when (e) {
                    is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
                    is UnknownHostException -> Error.UNKNOWN_HOST
                    else -> Error.UNKNOWN_IO_ERROR
                }, e)
            }
        } catch (e: RuntimeException) {
            fail(record, Error.UNKNOWN, e)
        } finally {
            record.call = null
            record.active = false
        }
    }

    /** A deleted download's file is removed again here, in case it was written after delete(). */
    private fun discard(record: DownloadRecord, file: File) {
        synchronized(lock) {
            if (namespace.downloads[record.id] == null) file.delete()
        }
    }

    private fun fail(record: DownloadRecord, error: Error, throwable: Throwable?) {
        if (record.cancelled) {
            discard(record, File(record.file))
            return
        }
        record.status = Status.FAILED
        synchronized(lock) { if (namespace.downloads[record.id] === record) namespace.save(record) }
        log("failed %d (%s): %s", record.id, error, throwable)
        report(record, record.snapshot()) { onError(it, error, throwable) }
    }

    /**
     * Hands the download to the listeners of every open instance on the main thread. Once the download
     * is deleted, only the events of delete() itself (always) still go out.
     */
    private fun report(record: DownloadRecord, download: Download, always: Boolean = false,
                       event: FetchListener.(Download) -> Unit) {
        mainHandler.post {
            if (always || !record.cancelled) {
                for (fetch in namespace.openInstances) {
                    for (listener in fetch.listeners) listener.event(download)
                }
            }
        }
    }

    private fun log(format: String, vararg args: Any?) {
        if (configuration.loggingEnabled) Log.d("Fetch", String.format(format, *args))
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 1000L
        private val lock = Any()
        private var current: Namespace? = null
        private val client by lazy { OkHttpClient() }
    }
}
