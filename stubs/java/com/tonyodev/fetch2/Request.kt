// Stand-in for com.tonyodev.fetch2.Request of the Fetch2 download library, which no registry serves:
// what to fetch and the file path to write it to. The id is derived from both, so the same URL and file
// always give the same download.
package com.tonyodev.fetch2

class Request(val url: String, val file: String) {

    val id: Int = (url + file).hashCode()
}
