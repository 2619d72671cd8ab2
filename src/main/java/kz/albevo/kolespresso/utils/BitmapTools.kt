/*
 * Answers camera capture intents in instrumentation tests by writing a drawable as a JPEG into the
 * output Uri the intent carries. It also records a file path under external storage so
 * clearDeletionFiles can remove it later. Register the callback before the camera intent fires,
 * and call clearDeletionFiles after the test. Paths stay in the per-instance list after deletion.
 */
package kz.albevo.kolespresso.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.test.runner.intent.IntentCallback
import java.io.File
import java.io.IOException
import kotlin.io.use
import org.junit.Assert

private const val IMAGE_WIDTH_MIN = 400

private const val IMAGE_HEIGHT_MIN = 300

private const val QUALITY = 100

private const val LEFT_BOUNDS = 0

private const val TOP_BOUNDS = 0

class BitmapTools {

    // Files to be deleted by clearDeletionFiles
    private val deletionFileList: MutableList<File> = ArrayList()

    /**
     * Skips missing files and fails if an existing one can't be deleted. The list is never
     * emptied, so later calls check the same paths again.
     */
    fun clearDeletionFiles() {
        deletionFileList.forEach { file ->
            if (file.exists()) {
                Assert.assertTrue(file.delete())
            }
        }
    }

    fun getCameraIntentCallback(
        drawableId: Int,
        context: Context
    ) = IntentCallback { intent ->
        if (intent.action != MediaStore.ACTION_IMAGE_CAPTURE) {
            // Intents other than image capture pass through untouched.
            return@IntentCallback
        }
        try {
            // Get the output Uri passed to the Camera
            val photoUri: Uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                ?: throw IllegalArgumentException(
                    "Cannot find object: ${Uri::class.java.simpleName} with key: ${MediaStore.EXTRA_OUTPUT}"
                )

            val uriPath: String = photoUri.toString()
            // Only content Uris are accepted.
            Assert.assertTrue(uriPath.contains("content"))

            // Uses the last path segment, so a Uri ending in photo.jpg is recorded as "Pocket
            // Paint/photo.jpg" under external storage.
            val fileName = photoUri.pathSegments[photoUri.pathSegments.size - 1]

            // Add file to delete later
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Pocket Paint/" + fileName)
            // Recorded before writing, so the path is still cleaned up if the write fails.
            deletionFileList.add(file)

            val drawable = ContextCompat.getDrawable(context, drawableId)
                ?: throw IllegalArgumentException("Incorrect drawable id")

            val bitmap = drawableToBitmap(drawable)

            // Store the file to where intent wants us to store it
            val outputStream = context.contentResolver.openOutputStream(photoUri) ?: return@IntentCallback
            // use closes the stream even if compress throws.
            outputStream.use {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, QUALITY, outputStream)
                outputStream.flush()
            }
        } catch (e: IOException) {
            // Only IOException becomes a test failure. The IllegalArgumentExceptions thrown above
            // propagate unchanged.
            Assert.fail("Picture file could not be created.")
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        // Bitmap drawables come back at their own size. Only other drawables are scaled to
        // 400x300.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Needs positive intrinsic sizes; drawables reporting -1 make createBitmap throw.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(LEFT_BOUNDS, TOP_BOUNDS, canvas.width, canvas.height)
        drawable.draw(canvas)

        // Scale the bitmap to 400x300
        return Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH_MIN, IMAGE_HEIGHT_MIN, false)
    }
}
