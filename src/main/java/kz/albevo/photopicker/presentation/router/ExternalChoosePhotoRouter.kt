/*
 * Builds a system chooser that offers a MediaStore pick action as the main choice and an image
 * get-content action as an extra choice. It also turns the returned result Intent into a list of
 * image Uris. Multi-selection is requested on both intents only when single-photo mode is off.
 * Parsing prefers clip data, where multiple selections arrive, and falls back to the single data
 * Uri.
 */
package kz.albevo.photopicker.presentation.router

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

private const val IMAGE_TYPE = "image/*"

class ExternalChoosePhotoRouter {

    fun getChoosePhotoIntent(
        dialogTitle: String,
        isSinglePhotoMode: Boolean
    ): Intent {
        val getGalleryContentIntent = createActionGetContentIntent()
        val pickGalleryPhotoIntent = createActionPickIntent()

        // Both intents get the flag because the user may pick either one in the chooser.
        if (!isSinglePhotoMode) {
            getGalleryContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            pickGalleryPhotoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        return createChooser(
            dialogTitle,
            pickGalleryPhotoIntent,
            getGalleryContentIntent
        )
    }

    fun parseGalleryIntentResult(data: Intent?): List<Uri> {
        val clipData = data?.clipData

        val uriList: List<Uri>? = when {
            data != null && clipData != null -> {
                toUriList(clipData)
            }
            else -> null
        }

        return when {
            // Clip data with no usable Uris also falls through to the single data Uri, then to an
            // empty list.
            !uriList.isNullOrEmpty() -> uriList
            data?.data != null -> listOf(data.data as Uri)
            else -> emptyList()
        }
    }

    private fun createActionGetContentIntent(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).also { it.type = IMAGE_TYPE }
    }

    private fun createActionPickIntent(): Intent {
        return Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).also {
            it.type = IMAGE_TYPE
        }
    }

    private fun createChooser(
        dialogTitle: String,
        primaryIntent: Intent,
        extraIntent: Intent
    ): Intent {
        return Intent.createChooser(primaryIntent, dialogTitle).also {
            it.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(extraIntent))
        }
    }

    private fun toUriList(clipData: ClipData): List<Uri> {
        // Clip items without a Uri are dropped, so the list may be shorter than itemCount.
        return (0 until clipData.itemCount).mapNotNull {
            clipData.getItemAt(it).uri
        }
    }
}
