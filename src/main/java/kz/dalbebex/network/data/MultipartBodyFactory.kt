/*
 * Builds a JPEG multipart part for an image given as a file path or a Uri string.
 */
package kz.dalbebex.network.data

import android.content.Context
import android.net.Uri

import java.io.File

import okhttp3.MultipartBody
import okhttp3.RequestBody

class MultipartBodyFactory(private val applicationContext: Context) {

    fun createImageMultipartBody(imagePath: String): MultipartBody.Part {
        val photoFile = File(imagePath)
        val requestFile: RequestBody

        // Existing paths are sent as files. Anything else is parsed as a Uri and streamed through
        // the content resolver, so errors appear only when the body is written.
        if (photoFile.exists()) {
            requestFile = RequestBody.create(MEDIA_TYPE_JPEG, photoFile)
        } else {
            val uri = Uri.parse(imagePath)
            requestFile = InputStreamRequestBody(
                MEDIA_TYPE_JPEG,
                applicationContext.contentResolver,
                uri
            )
        }

        // The raw imagePath doubles as the part's filename.
        return MultipartBody.Part.createFormData(IMAGES, imagePath, requestFile)
    }
}
