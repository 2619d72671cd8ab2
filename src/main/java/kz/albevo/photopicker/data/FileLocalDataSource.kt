/*
 * Creates empty JPEG files for new photos under the app's folder on external storage and pairs
 * each file with a URI string. getTempFileForPhoto builds the path from the current time and a
 * per-instance counter. It creates the file and its parent directories if they are absent, then
 * returns a file URI below API 24 or a FileProvider content URI otherwise.
 */
package kz.albevo.photopicker.data

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import kz.albevo.photopicker.domain.model.TempPhotoFile

internal const val ANDROID_DATA = "Android/data/"

internal const val JPEG_FORMAT = ".jpg"

internal const val FILES_PHOTOS = "/files/photos/"

internal const val DASH = "-"

internal const val INITIAL_COUNTER_VALUE = 0

internal class FileLocalDataSource(
    private val context: Context,
    private val photoFileProviderAuthorities: String) {

    /**
     * The counter is appended after the millisecond timestamp, so two files requested in the same
     * millisecond by this instance still get distinct names, e.g. <millis>-0.jpg then
     * <millis>-1.jpg.
     */
    private val photoCounter = AtomicInteger(INITIAL_COUNTER_VALUE)

    fun getTempFileForPhoto(): TempPhotoFile {
        val tempFile = createTempImageFile()
        val tempFileUri = getTempFileUri(tempFile)

        return TempPhotoFile(tempFile, tempFileUri)
    }

    private fun createTempImageFile(): File {
        val tempPhotosDirectoryFilePath = getTempPhotosDirectoryPath()
            .append(Calendar.getInstance().timeInMillis)
            .append(DASH)
            .append(photoCounter.getAndIncrement())
            .append(JPEG_FORMAT)
            .toString()

        return createTempFile(tempPhotosDirectoryFilePath)
    }

    private fun getTempPhotosDirectoryPath(): StringBuilder {
        // The result looks like <external root>/Android/data/<package>/files/photos/, and the
        // trailing slash lets the file name be appended directly.
        return StringBuilder(Environment.getExternalStorageDirectory().absolutePath)
            .append(File.separatorChar)
            .append(ANDROID_DATA)
            .append(context.packageName)
            .append(FILES_PHOTOS)
    }

    private fun createTempFile(pathToFile: String): File {
        val tempFile = File(pathToFile)

        // An existing file is returned as it is, without being emptied.
        if (tempFile.exists().not()) {
            tempFile.parentFile?.mkdirs()

            tempFile.createNewFile()
        }

        return tempFile
    }

    private fun getTempFileUri(tempFile: File): String {
        val uri = when {
            Build.VERSION.SDK_INT < 24 -> Uri.fromFile(tempFile)
            else -> FileProvider.getUriForFile(context, photoFileProviderAuthorities, tempFile)
        }

        return uri.toString()
    }

}
