/*
 * Corrects a bitmap's orientation using the EXIF orientation tag of the image it came from. rotate
 * asks getRotateAngle for an angle, which reads EXIF data from a filesystem path for strings
 * starting with "/" or from a content resolver stream for any other URI string, then maps the tag
 * to 90, 180 or 270 degrees. Any failure to open or parse the image gives zero, and the original
 * bitmap is then returned unchanged; otherwise a new rotated bitmap is created.
 */
package kz.albevo.message.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.InputStream
import kz.albevo.sdk.util.Logger

private const val FILE_PATH_PREFIX = "/"

private const val NO_ROTATION_ANGLE = 0

private val TAG: String = Logger.makeLogTag("ImageRotator")

internal class ImageRotator(private val context: Context) {

    fun rotate(imageFilePath: String, bitmap: Bitmap): Bitmap {
        val angle = getRotateAngle(imageFilePath)
        // Returning the same instance at zero avoids a copy, so callers get either the input
        // bitmap or a new one.
        return if (angle == NO_ROTATION_ANGLE) bitmap
        else rotateBitmap(bitmap, angle)
    }

    private fun getRotateAngle(imageFilePath: String): Int {
        return try {
            val exifInterface = getExifInterface(imageFilePath)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            // Only the three plain rotations map to an angle; normal, undefined, mirrored and
            // transposed values all give 0, so for example ORIENTATION_FLIP_HORIZONTAL leaves the
            // bitmap as it is.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (exception: Exception) {
            Logger.e(TAG, "Can't rotate image", exception)
            NO_ROTATION_ANGLE
        }
    }

    private fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(angle.toFloat()) }
        // For 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400; the true
        // flag filters the rotated pixels.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    private fun getExifInterface(imageFilePath: String): ExifInterface {
        val imageFilePathData = getFilePathData(imageFilePath, context)
        val exifInterface = when (imageFilePathData) {
            is FilePathData.FilePath -> ExifInterface(imageFilePathData.path)
            is FilePathData.FileStream -> imageFilePathData.stream.use { ExifInterface(it) }
            is FilePathData.FileNotFound -> throw IllegalArgumentException("Can't create ExifInterface " + "for path ${imageFilePath}")
        }
        return exifInterface
    }

    private fun getFilePathData(fileUriString: String, context: Context): FilePathData {
        return if (isFileUri(fileUriString)) FilePathData.FilePath(fileUriString)
        else {
            val uri = Uri.parse(fileUriString)
            context.contentResolver.openInputStream(uri)
                ?.let { FilePathData.FileStream(it) } ?: FilePathData.FileNotFound
        }
    }

    private fun isFileUri(inputFileUriString: String): Boolean {
        return inputFileUriString.startsWith(FILE_PATH_PREFIX)
    }

    @Suppress("FileContainsManyDeclarations")
    private sealed class FilePathData {
        object FileNotFound : FilePathData()
        data class FilePath(val path: String) : FilePathData()
        data class FileStream(val stream: InputStream) : FilePathData()
    }
}
