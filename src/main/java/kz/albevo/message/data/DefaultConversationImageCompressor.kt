/*
 * Turns an image given as an absolute path or a URI string into a downscaled, rotated JPEG in a
 * cache subdirectory, and remembers every file it writes so they can be deleted later. A request
 * decodes a bitmap bounded to 1280 pixels per side, passes it through ImageRotator, writes it at
 * quality 90 to a new temp file and records that file. Any failure is logged and yields null
 * instead of throwing. Both public methods are synchronized on the instance, so the shared file
 * list is never changed by two threads at once.
 */
package kz.albevo.message.data

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kz.albevo.message.common.data.AppUtils
import kz.albevo.message.domain.ConversationImageCompressor
import kz.albevo.sdk.util.Logger

private const val IMAGE_JPG_QUALITY = 90
private const val MAX_IMAGE_SIDE_SIZE = 1280
private const val IMAGE_DIRECTORY_NAME = "compressed_images"
private const val IMAGE_FILE_PREFIX = "image"
private const val IMAGE_FILE_SUFFIX = ".jpg"
private const val FILE_PATH_PREFIX = "/"

private val TAG = Logger.makeLogTag("DefaultConversationImageCompressor")

internal class DefaultConversationImageCompressor(
    private val contentResolver: ContentResolver,
    private val imageRotator: ImageRotator,
    cacheDir: File
) : ConversationImageCompressor {

    private val imageDirectory = File(cacheDir, IMAGE_DIRECTORY_NAME)
    // Files written since the last removeCompressedFiles call; read and changed only under the
    // instance lock.
    private val compressedFiles = mutableListOf<File>()

    @Synchronized
    override fun getCompressedImageFile(inputFileUriString: String): File? {
        return try {
            compress(inputFileUriString)
        } catch (e: Exception) {
            handleCompressionError(e)
            null
        }
    }

    @Synchronized
    override fun removeCompressedFiles() {
        compressedFiles.forEach(::removeFile)
        compressedFiles.clear()
    }

    private fun compress(inputFileUriString: String): File? {
        // A null bitmap is logged without an exception and ends the request with null rather than
        // an exception.
        val bitmap = getResizedBitmapFromFile(inputFileUriString) ?: run {
            handleCompressionError()
            return null
        }
        val rotatedBitmap = imageRotator.rotate(inputFileUriString, bitmap)
        val outputFile = getOutputFile()

        compressAndWriteBitmapToFile(rotatedBitmap, outputFile)
        // The file is recorded only after the bitmap has been written to it.
        compressedFiles.add(outputFile)

        return outputFile
    }

    private fun getOutputFile(): File {
        // mkdirs runs on every call, so the directory is recreated if the cache was cleared;
        // createTempFile then picks a unique name that starts with "image" and ends with ".jpg".
        imageDirectory.mkdirs()
        return File.createTempFile(IMAGE_FILE_PREFIX, IMAGE_FILE_SUFFIX, imageDirectory)
    }

    private fun getResizedBitmapFromFile(inputFileUriString: String) =
        AppUtils.decodeBitmapFromFile(
            when (inputFileUriString.isFileUri()) {
                true -> Uri.fromFile(File(inputFileUriString))
                false -> Uri.parse(inputFileUriString)
            },
            MAX_IMAGE_SIDE_SIZE,
            MAX_IMAGE_SIDE_SIZE,
            contentResolver
        )

    private fun compressAndWriteBitmapToFile(bitmap: Bitmap, outputFile: File) {
        FileOutputStream(outputFile).also { outputStream ->
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                IMAGE_JPG_QUALITY,
                outputStream
            )
            outputStream.flush()
            outputStream.close()
        }
    }

    private fun handleCompressionError(exception: Exception? = null) {
        Logger.w(TAG, "Image compress failed", exception)
    }

    private fun removeFile(file: File) {
        try {
            file.delete()
        } catch (e: Exception) {
            Logger.w(TAG, "Image remove failed, file ${file.absolutePath}", e)
        }
    }

    private fun String.isFileUri() = startsWith(FILE_PATH_PREFIX)
}
