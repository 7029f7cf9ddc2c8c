// Stand-in for com.tonyodev.fetch2.Download of the Fetch2 download library, which no registry serves:
// the state of one download as it was when a listener or callback was handed it.
package com.tonyodev.fetch2

class Download(val id: Int, val status: Status, val downloaded: Long, val total: Long)
