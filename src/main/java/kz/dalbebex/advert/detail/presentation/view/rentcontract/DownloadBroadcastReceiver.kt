/*
 * Handles a download broadcast by looking up the download in DownloadManager using the id from the
 * intent. It passes the local file path to the callback only when that download has succeeded. A
 * null intent, an unavailable DownloadManager, an empty cursor or any other status ends quietly,
 * and the callback is not called.
 */
package kz.dalbebex.advert.detail.presentation.view.rentcontract

import android.app.DownloadManager
import android.app.DownloadManager.Query
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor

/**
 * Кастомный [BroadcastReceiver]. Ждёт окончания загрузки и передаёт путь к скачанному файлу
 * в [OnDownloadCallback].
 */
class DownloadBroadcastReceiver(private val callback: OnDownloadCallback) : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        intent ?: return
        // Falls back to -1 when the intent has no download id extra.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        val query: Query = Query().setFilterById(id)
        val downloadManager: DownloadManager? =
            context?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val cursor: Cursor = downloadManager?.query(query) ?: return
        // use closes the cursor on every path, including the early returns inside the block.
        cursor.use {
            if (!it.moveToFirst()) {
                return
            }
            val columnIndex: Int = it.getColumnIndex(DownloadManager.COLUMN_STATUS)
            if (it.getInt(columnIndex) != DownloadManager.STATUS_SUCCESSFUL) {
                return
            }
            val uriIndex: Int = it.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
            // Throws if the row has no local URI, even though its status is successful.
            val uriString: String = it.getString(uriIndex)!!
            val cutFilePath: String = uriString.removePrefix("file://")
            callback.onFilePathReceived(cutFilePath)
        }
    }

    /**
     * Receives at most one path per broadcast.
     */
    interface OnDownloadCallback {
        fun onFilePathReceived(path: String)
    }
}
