/*
 * Writes report bytes to a single fixed-name file in the app cache directory, and deletes that
 * file again on request.
 */
package kz.albevo.message.conversation.attach.report.data

import android.content.Context
import kz.albevo.sdk.util.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class ReportFileController(private val context: Context) {

    /**
     * Every call rewrites the same cache file, replacing its previous content. An IOException
     * during the write returns null instead of the file.
     */
    internal fun getReportFile(reportByte: ByteArray): File? {
        val folder = context.cacheDir
        val reportFile = File(folder, REPORT_FILE_NAME)
        val stream = FileOutputStream(reportFile)

        try {
            stream.use { it.write(reportByte) }
        } catch (e: IOException) {
            return null
        }

        return reportFile
    }

    internal fun removeReportFile(fileName: String) {
        // Names other than REPORT_FILE_NAME are ignored, so only the report file can be removed
        // here.
        if (fileName != REPORT_FILE_NAME) return
        val folder = context.cacheDir
        val reportFile = File(folder, REPORT_FILE_NAME)
        try {
            reportFile.delete()
        } catch (e: Exception) {
            Logger.e(TAG, "Error when removing $REPORT_FILE_NAME", e)
        }
    }
}
