// Stand-in for com.tonyodev.fetch2.FetchConfiguration of the Fetch2 download library, which no registry
// serves: how many downloads one Fetch runs at once, and whether it logs.
package com.tonyodev.fetch2

import android.content.Context

class FetchConfiguration private constructor(
    val appContext: Context,
    val concurrentLimit: Int,
    val loggingEnabled: Boolean
) {

    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext ?: context
        private var concurrentLimit = 1
        private var loggingEnabled = false

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int): Builder {
            concurrentLimit = downloadConcurrentLimit
            return this
        }

        fun enableLogging(enabled: Boolean): Builder {
            loggingEnabled = enabled
            return this
        }

        fun build(): FetchConfiguration = FetchConfiguration(appContext, concurrentLimit, loggingEnabled)
    }
}
