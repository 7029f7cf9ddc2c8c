// Stand-in for com.tonyodev.fetch2core.DownloadBlock of the Fetch2 download library, which no registry
// serves. Written from the app's callers: only the listener signatures name it. Each download is fetched
// in one piece, so a download has one block spanning its bytes.
package com.tonyodev.fetch2core

class DownloadBlock(val downloadId: Int, val startByte: Long, val endByte: Long)
