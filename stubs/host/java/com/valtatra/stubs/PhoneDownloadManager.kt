// Stand-in for the phone's download manager, a shadow that AppHost names in its @Config: it fetches
// each enqueued request's URI into its destination, then answers queries with the download's status
// (success, or failure when the address can't be fetched), its sizes and media type.
package com.valtatra.stubs

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor

import java.io.File
import java.io.IOException
import java.net.URL

import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(DownloadManager::class)
class PhoneDownloadManager {
    private class Download(val status: Int, val size: Long, val type: String?)

    companion object {
        /** The phone's downloads; a download's id is its place here, from 1. */
        private val downloads = ArrayList<Download>()
    }

    /**
     * Unlike Android's DownloadManager, which downloads in the background, this fetches the whole
     * file before enqueue returns.
     */
    @Implementation
    fun enqueue(request: DownloadManager.Request): Long {
        val file = File(shadowOf(request).destination.path!!)
        downloads += try {
            val connection = URL(shadowOf(request).uri.toString()).openConnection().apply { connectTimeout = 10000 }
            connection.getInputStream().use { input -> file.parentFile!!.mkdirs(); file.outputStream().use { input.copyTo(it) } }
            Download(DownloadManager.STATUS_SUCCESSFUL, file.length(), connection.contentType)
        } catch (e: IOException) {
            Download(DownloadManager.STATUS_FAILED, -1, null)
        }
        return downloads.size.toLong()
    }

    @Implementation
    fun query(query: DownloadManager.Query): Cursor {
        val cursor = MatrixCursor(arrayOf(DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_MEDIA_TYPE))
        downloads.forEachIndexed { i, it ->
            if (shadowOf(query).ids?.contains(i + 1L) != false) cursor.addRow(arrayOf(it.status, maxOf(it.size, 0), it.size, it.type))
        }
        return cursor
    }
}
