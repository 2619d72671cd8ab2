/*
 * Opens an image viewer for one child of the action's component model. The tapped child's position
 * comes from the custom data, that child's target supplies the URI, and the full_image value of
 * every child's main image is collected into an array sent as an extra. performWithContext returns
 * false when the custom data or model is missing, the position is out of range, there is no URI,
 * or no activity handles the intent.
 */
package kz.dalbebex.bff.action.gallery

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.components.BffComponentModel

class GalleryAction : BffAction {
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        val customData = context.customData ?: return false
        return startGalleryIntent(context, customData)
    }

    private fun startGalleryIntent(
        context: BffActionContext,
        customData: Map<String, Any?>
    ): Boolean {
        val data = context.componentModel ?: return false

        // Position defaults to 0 when absent.
        val corePosition = customData["position"] as Int? ?: 0
        // Example: with 3 children, positions 0 to 2 pass, and position 3 returns false.
        if (data.children.size <= corePosition) {
            return false
        }
        val uri = data.children[corePosition].target?.customData?.get("uri")?.toString() ?: return false

        val images = readPhotoImages(data).toTypedArray()

        val galleryIntent = Intent(Intent.ACTION_VIEW)
        galleryIntent.data = Uri.parse(uri)
        galleryIntent.putExtra("images_full_array", images)
        galleryIntent.putExtra("show_ads", true)
        try {
            // Nothing starts when uiViewActivity is null. Only a missing handler for the intent
            // makes this method return false.
            context.uiViewActivity?.startActivityForResult(galleryIntent, 4)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Children without a full_image entry are skipped, so the array can be shorter than the
     * children list and its indices need not line up with position.
     */
    private fun readPhotoImages(bffComponentModel: BffComponentModel?): List<String> {
        val result = mutableListOf<String>()
        bffComponentModel?.children?.forEach { bffComponentModel ->
            if (bffComponentModel.mainImage?.customData?.get("full_image") != null) {
                result.add(bffComponentModel.mainImage?.customData?.get("full_image").toString())
            }
        }
        return result
    }

}
