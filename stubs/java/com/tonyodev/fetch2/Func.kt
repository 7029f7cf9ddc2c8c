// Stand-in for the Func callback of the Fetch2 download library, which no registry serves: the result
// and error callbacks of Fetch.enqueue, called on the main thread. A fun interface, so the app passes
// Kotlin lambdas.
package com.tonyodev.fetch2

fun interface Func<R> {
    fun call(result: R)
}
