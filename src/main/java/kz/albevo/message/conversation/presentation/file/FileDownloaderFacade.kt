/*
 * Downloads a file into the public Downloads directory with the system download manager, then
 * opens it in a viewer app, or by its web URL when no app can show it. downloadFileViaUri opens a
 * same-named local copy if one exists; otherwise it shows the loader and saves the download id. A
 * receiver set up by registerReceiverOpenFile reads that saved id when the download completes,
 * hides the loader and opens the file through a content URI.
 */
package kz.albevo.message.conversation.presentation.file

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import kz.albevo.message.common.presentation.base.mvp.view.LoadableView

class FileDownloaderFacade(
    private val loadableView: LoadableView,
    private val context: Context,
    private val fileViewerWebRouter: FileViewerWebRouter
) {

    /**
     * Cast to a nullable type: when the service is missing, enqueue and query are skipped and the
     * id stays DEFAULT_INDEX.
     */
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

    private var savedFileName = ""
    /**
     * Holds the id of the latest enqueued download only, so a second download replaces the id that
     * a pending receiver will look up.
     */
    private var savedFileIndex = DEFAULT_INDEX

    fun downloadFileViaUri(
        fileUri: String,
        fileName: String,
        createdAt: String? = EMPTY_STRING
    ) {
        // A blank URI leaves savedFileName and savedFileIndex unchanged.
        if(fileUri.isBlank()) { return }
        // File name is the digits of the creation date, a divider and the last path segment of the original name
        savedFileName = createdAt?.filter { it.isDigit() } + DIVIDER_DATA_AND_NAME + File(fileName).name
        // When a file with this name is already in Downloads, it is opened at once and no download
        // is queued.
        if (isFileExist(savedFileName, fileUri)) return
        loadableView.showLoader(0)
        val uri = Uri.parse(fileUri)
        val request = DownloadManager.Request(uri)
        request.setTitle(savedFileName)
        request.setDescription("Downloading")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, savedFileName)
        // This id is the one the completion receiver later filters its query by.
        savedFileIndex = downloadManager?.enqueue(request) ?: DEFAULT_INDEX
    }

    fun registerReceiverOpenFile(
        documentUrl: String
    ): Intent? {
        // Each call registers a new receiver, and it unregisters itself after the first completion
        // broadcast it gets, whichever download that broadcast belongs to.
        return context.registerReceiver(
            DownloadBroadcastReceiver(documentUrl),
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    private fun getUri(file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            context.packageName + FILE_PROVIDER_AUTHORITY_ADDITIONAL,
            file
        )
    }

    private fun isFileExist(fileName: String, fileUri: String): Boolean {
        val file =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        if (!file.exists()) return false
        val contentResolver: ContentResolver = context.contentResolver
        // Uses text/plain when the resolver reports no type for the file.
        val mimeType: String = contentResolver.getType(getUri(file)) ?: MEDIA_TYPE_DOCUMENT
        val fileOpenIntent = fileViewerWebRouter.getFileShowIntent(getUri(file), mimeType, context)
        openIntent(fileOpenIntent, fileUri)
        return true
    }

    private fun openIntent(
        intent: Intent,
        documentUrl: String
    ) {
        try {
            // When no activity can handle the content URI, the document is opened by its original
            // web URL instead.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val httpUrlIntent = fileViewerWebRouter.getFileShowIntent(documentUrl)
            context.startActivity(httpUrlIntent)
        }
    }

    inner class DownloadBroadcastReceiver(private val documentUrl: String) : BroadcastReceiver() {

        override fun onReceive(ctxt: Context?, intent: Intent?) {
            loadableView.hideLoader(0)

            val query = DownloadManager.Query()
            query.setFilterById(savedFileIndex)
            downloadManager?.query(query)?.use {
                openFile(it)
            }
            // Unregistering here makes the receiver one-shot, whether or not a file was opened.
            context.unregisterReceiver(this)
        }

        private fun openFile(cursor: Cursor) {
            // Opens nothing when the manager is absent or reports no MIME type for the download.
            val mimeType = downloadManager?.getMimeTypeForDownloadedFile(savedFileIndex) ?: return
            if (!cursor.moveToFirst()) return
            val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (status != DownloadManager.STATUS_SUCCESSFUL) return
            val path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val filePath = path.removePrefix(FILE_SCHEME_PREFIX)
            val file = File(Uri.parse(filePath).path)
            val openIntentFile = fileViewerWebRouter.getFileShowIntent(getUri(file), mimeType, context)
            openIntent(openIntentFile, documentUrl)
        }
    }

}

private const val DIVIDER_DATA_AND_NAME: String = "_"
private const val EMPTY_STRING: String = ""
private const val MEDIA_TYPE_DOCUMENT: String = "text/plain"
private const val DEFAULT_INDEX : Long = 0L
private const val FILE_PROVIDER_AUTHORITY_ADDITIONAL = ".provider"
private const val FILE_SCHEME_PREFIX = "file://"
