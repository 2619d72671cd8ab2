/*
 * Builds a camera capture intent that writes the picture to the given Uri. The intent is returned
 * only when some activity can handle it; otherwise an ActivityNotFoundException wrapped in
 * Response.Error is returned, so callers can react before trying to launch it.
 */
package kz.albevo.photopicker.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import kz.albevo.sdk.util.model.Response

internal class IntentFactory(private val context: Context) {

    fun getTakePhotoIntent(photoUri: Uri): Response<Intent, Exception> {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        return if (isIntentResolved(takePhotoIntent)) {
            Response.Success(takePhotoIntent)
        } else {
            Response.Error(ActivityNotFoundException("No activity to resolve action ${MediaStore.ACTION_IMAGE_CAPTURE}"))
        }
    }

    private fun isIntentResolved(intent: Intent): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }

}
