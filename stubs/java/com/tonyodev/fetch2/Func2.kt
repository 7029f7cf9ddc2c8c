// Stand-in for the Func2 callback of the Fetch2 download library, which no registry serves:
// Fetch.getDownload hands it the Download, or null when none has that id. Called on the main thread.
// A fun interface, so the app passes Kotlin lambdas.
package com.tonyodev.fetch2

fun interface Func2<R> {
    fun call(result: R)
}
