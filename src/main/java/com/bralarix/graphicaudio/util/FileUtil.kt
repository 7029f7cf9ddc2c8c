/*
 * Copies files and builds the path where a downloaded title is stored: the app's private files
 * directory plus the media's unique id with an .m4a extension, which DownloadUtil uses as the
 * Fetch target.
 */
package com.bralarix.graphicaudio.util

import android.content.Context
import com.bralarix.graphicaudio.ui.common.DownloadableMedia
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    @Throws(IOException::class)
    fun copy(src: File, dst: File) {
        val `in` = FileInputStream(src)
        // The nested finally blocks close both streams even if copying throws, and they close the
        // input even if the output cannot be opened.
        try {
            val out = FileOutputStream(dst)
            try {
                // Transfer bytes from in to out
                val buf = ByteArray(1024)

                var len = `in`.read(buf)
                // read returns -1 at the end of the file, which stops the loop after the last 1 KB
                // chunk.
                while (len > 0) {
                    out.write(buf, 0, len)
                    len = `in`.read(buf)
                }
            } finally {
                out.close()
            }
        } finally {
            `in`.close()
        }
    }

    fun getDownloadDirectoryPath(context: Context): File {
        return context.filesDir
    }

    fun getProductFileName(downloadableMedia: DownloadableMedia?): String {
        // A null media item or null uniqueId yields "null.m4a", because Kotlin string
        // concatenation writes null as "null".
        return downloadableMedia?.uniqueId + ".m4a"
    }

    fun getProductFullPath(context: Context, downloadableMedia: DownloadableMedia?): String {

        return File(getDownloadDirectoryPath(context), getProductFileName(downloadableMedia)).path

    }

}
