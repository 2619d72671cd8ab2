@file:JvmName("PhotoProcessorKt")

package kz.dalbebex.advert.create.domain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.create.presentation.steps.photo.LARGE_HEIGHT
import kz.dalbebex.advert.create.presentation.steps.photo.LARGE_WIDTH
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoSizeException
import kz.dalbebex.advert.create.presentation.steps.photo.SMALL_HEIGHT
import kz.dalbebex.advert.create.presentation.steps.photo.SMALL_WIDTH

private const val CONTENT_SCHEME: String = "content"
private const val FILE_SCHEME: String = "file"

private const val TOP_LEFT: Int = 0

/**
 * Accepted photo dimension range in pixels: from 400x300 up to 5000x3750, both a 4:3 ratio.
 */
const val IMAGE_WIDTH_MIN: Int = 400
const val IMAGE_HEIGHT_MIN: Int = 300
const val IMAGE_WIDTH_MAX: Int = 5000
const val IMAGE_HEIGHT_MAX: Int = 3750
/**
 * Upper bound for the downsampling factor when decoding a photo, so at most every 8th pixel per
 * side.
 */
private const val IMAGE_SAMPLE_SIZE_MAX: Int = 8
/**
 * Longest bitmap side in pixels allowed after decoding.
 */
const val IMAGE_MAX_BITMAP_DIMENSION: Int = 2048

private val TAG: String = Logger.makeLogTag("PhotoProcessor")

/**
 * Reads a photo picked for an advert: checks its size in pixels against the accepted range,
 * decodes it downsampled to at most [IMAGE_MAX_BITMAP_DIMENSION] per side and turns it upright by
 * its EXIF orientation. A path is a file path, a `file:` uri or a `content://` uri.
 */
class PhotoProcessor(
    private val context: Context
) {

    /**
     * Width and height of the photo in pixels, as stored in the file.
     */
    data class PhotoParams(val width: Int, val height: Int)

    @Throws(IOException::class)
    fun getPhotoParams(path: String): PhotoParams {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open(path).use { BitmapFactory.decodeStream(it, null, options) }
        return PhotoParams(options.outWidth, options.outHeight)
    }

    /**
     * @throws PhotoSizeException when the photo is smaller than 400x300 or larger than 5000x3750
     * @throws IOException when the photo cannot be read or decoded
     */
    @Throws(IOException::class)
    fun processImage(path: String): Bitmap {
        val (width, height) = getPhotoParams(path)
        checkSize(width, height)

        val options = BitmapFactory.Options().apply { inSampleSize = getSampleSize(width, height) }
        val bitmap = open(path).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("Can not decode $path")

        val rotation = getRotationDegrees(path)
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, TOP_LEFT, TOP_LEFT, bitmap.width, bitmap.height, matrix, true)
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    private fun checkSize(width: Int, height: Int) {
        val errorCode = when {
            width < IMAGE_WIDTH_MIN -> SMALL_WIDTH
            height < IMAGE_HEIGHT_MIN -> SMALL_HEIGHT
            width > IMAGE_WIDTH_MAX -> LARGE_WIDTH
            height > IMAGE_HEIGHT_MAX -> LARGE_HEIGHT
            else -> return
        }
        throw PhotoSizeException("Photo size ${width}x$height is out of range", errorCode, width, height)
    }

    /**
     * Power of two, so that the longest decoded side fits [IMAGE_MAX_BITMAP_DIMENSION], at most
     * [IMAGE_SAMPLE_SIZE_MAX].
     */
    private fun getSampleSize(width: Int, height: Int): Int {
        var sampleSize = 1
        while (sampleSize < IMAGE_SAMPLE_SIZE_MAX &&
            maxOf(width, height) / sampleSize > IMAGE_MAX_BITMAP_DIMENSION
        ) {
            sampleSize *= 2
        }
        return sampleSize
    }

    private fun getRotationDegrees(path: String): Int =
        try {
            open(path).use { ExifInterface(it).rotationDegrees }
        } catch (e: IOException) {
            Logger.e(TAG, "Can not read exif of $path", e)
            0
        }

    private fun open(path: String): InputStream {
        val uri = Uri.parse(path)
        return if (uri.scheme == CONTENT_SCHEME || uri.scheme == FILE_SCHEME) {
            context.contentResolver.openInputStream(uri) ?: throw IOException("Can not open $path")
        } else {
            FileInputStream(path)
        }
    }
}
