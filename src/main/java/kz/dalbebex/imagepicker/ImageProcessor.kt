/*
 * Turns a picked image file into a smaller copy. It decodes the file at a power-of-two sample
 * size, rejects images under 1080 pixels on either side, scales the result to fit 2560x1440 with
 * the aspect ratio kept, and passes it with the source path to imageRotator. The result is written
 * into externalFilesDirectory as "scaled_" plus the original name, as PNG if the bitmap has alpha
 * and JPEG otherwise.
 */
package kz.dalbebex.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kz.albevo.message.data.ImageRotator

internal class ImageProcessor(
    private val externalFilesDirectory: File,
    context: Context
) {

    private val imageRotator: ImageRotator = ImageRotator(context)

    /**
     * Throws InvalidImageSize for images below the minimum size; IOExceptions raised inside the
     * try block are rethrown wrapped in RuntimeException.
     */
    @Throws(IOException::class)
    fun processImage(imageFile: File): File {
        val bitmap = decodeSampledBitmap(imageFile)
        try {
            // The name is the last path segment, so "/a/b/photo.jpg" is saved as
            // "scaled_photo.jpg", and an existing file of that name is overwritten.
            val imageName = imageFile.path.split("/").last()
            val scaledImage = createScaledImage(bitmap)
            val rotatedImage = imageRotator.rotate(imageFile.path, scaledImage)
            return createImageOnExternalDirectory("/scaled_$imageName", rotatedImage)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    private fun createScaledImage(bitmap: Bitmap): Bitmap {
        val originalWidth = bitmap.width.toDouble()
        val originalHeight = bitmap.height.toDouble()

        // Each side is first capped on its own, and the branch below then replaces one of them so
        // the aspect ratio is kept.
        var newWidth = Math.min(originalWidth, MAX_WIDTH)
        var newHeight = Math.min(originalHeight, MAX_HEIGHT)

        if (MAX_WIDTH < originalWidth || MAX_HEIGHT < originalHeight) {
            // Example: 3000x2000 gives caps 2560x1440; since 1440/2000 < 2560/3000 the width becomes
            // 1440/2000*3000 = 2160, so the result is 2160x1440.
            val scaledNewHeight = newWidth / originalWidth * originalHeight
            val scaledNewWidth = newHeight / originalHeight * originalWidth
            when {
                // The side with the smaller ratio is the tighter limit, so the other side is
                // derived from it; for a square image the height cap wins, and 3000x3000 gives
                // 1440x1440.
                newWidth / originalWidth < newHeight / originalHeight -> {
                    newHeight = scaledNewHeight
                }
                newHeight / originalHeight < newWidth / originalWidth || originalWidth < originalHeight -> {
                    newWidth = scaledNewWidth
                }
                originalHeight < originalWidth -> newHeight = scaledNewHeight
            }
        }
        // Sizes are truncated to whole pixels, and no filtering is applied.
        return Bitmap.createScaledBitmap(bitmap, newWidth.toInt(), newHeight.toInt(), false)
    }

    private fun createImageOnExternalDirectory(name: String, bitmap: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        // Bitmaps with an alpha channel are saved as PNG to keep transparency, and PNG ignores the
        // quality value.
        val format = if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG
        else Bitmap.CompressFormat.JPEG

        bitmap.compress(format, DEFAULT_IMAGE_QUALITY, bytes)
        val photoFile = createFile(name)

        val fos = FileOutputStream(photoFile)
        fos.write(bytes.toByteArray())
        fos.close()

        return photoFile
    }

    private fun createFile(child: String): File {
        val photoFile = File(externalFilesDirectory, child)
        if (!photoFile.parentFile.exists()) {
            photoFile.parentFile.mkdirs()
        }
        return photoFile
    }

    private fun decodeSampledBitmap(imageFile: File): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // sample size is computed from them.
        BitmapFactory.decodeFile(imageFile.path, options)
        options.inSampleSize = calculateInSampleSize(options)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imageFile.path, options)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth
        if (width < MIN_WIDTH || height < MIN_HEIGHT) {
            throw InvalidImageSize("Image width or height is too small.")
        }
        // For example, a 6000x4000 image halves to 3000x2000, which passes one doubling but not a
        // second, so it decodes at sample size 2.
        if (height > MAX_HEIGHT || width > MAX_WIDTH) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles the sample size while both halved dimensions still reach the maximum
            while ((halfHeight / inSampleSize) >= MAX_HEIGHT
                && (halfWidth / inSampleSize) >= MAX_WIDTH
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}

private const val DEFAULT_IMAGE_QUALITY = 90

private const val MIN_WIDTH = 1080.0

private const val MIN_HEIGHT = 1080.0

private const val MAX_WIDTH = 2560.0

private const val MAX_HEIGHT = 1440.0
