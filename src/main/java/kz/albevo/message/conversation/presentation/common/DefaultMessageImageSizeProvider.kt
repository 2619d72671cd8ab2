/*
 * Works out the on-screen pixel size of an image in a message. The model height and width (zero
 * replaced by 150) are scaled by display density, then the longer side is capped, at maxHeight if
 * taller or maxWidth otherwise, and the other side follows the aspect ratio. In a message with two
 * or more images, each image takes the widest capped width among them while keeping its own
 * height.
 */
package kz.albevo.message.conversation.presentation.common

import android.content.res.Resources
import kotlin.math.min
import kz.albevo.message.R
import kz.albevo.message.conversation.domain.MessageImageSizeProvider
import kz.albevo.message.conversation.domain.model.ImageSize
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Used before density scaling, so a missing size still gives a box of 150 times density.
 */
private const val DEFAULT_SIZE = 150

class DefaultMessageImageSizeProvider(resources: Resources) : MessageImageSizeProvider {

    /**
     * Lazy, so resources are read on first size request rather than at construction.
     */
    private val maxHeight by lazy { resources.getDimension(R.dimen.items_message_image_max_size_height) }
    /**
     * The smaller of the screen width minus the side margin on both sides and the layout max width
     * dimension, in pixels.
     */
    private val maxWidth by lazy { getMaxWidth(resources) }
    private val density by lazy { resources.displayMetrics.density }

    /**
     * In a message with several images, the image is widened to the widest of them.
     */
    override fun getActualImageSize(serverMessage: ServerMessage, component: MessageComponent): ImageSize {
        val currentImageHeight = getCurrentImageHeight(component)
        val currentImageWidth = getCurrentImageWidth(component)
        val currentImageSize = getImageSize(currentImageHeight, currentImageWidth)
        return serverMessage.messageComponents?.let { components ->
            val allImageHeight = components.filter { it.kind == MessageComponentType.Image }
                    .map { getImageSize(it.model.height, it.model.width) }
            // With one image or none, the current image's own capped size is returned.
            if (allImageHeight.size <= 1) return currentImageSize

            val maxWidthImageSize = allImageHeight.maxByOrNull(ImageSize::width)
            if (maxWidthImageSize != null && maxWidthImageSize.width > currentImageSize.width) {
                // Only the width is widened, so this image's aspect ratio changes to match the
                // widest image.
                return ImageSize(currentImageSize.height, maxWidthImageSize.width)
            }
            return currentImageSize
        } ?: currentImageSize
    }

    private fun getCurrentImageHeight(component: MessageComponent): Int {
        return if (component.model.height == 0) {
            DEFAULT_SIZE
        } else {
            component.model.height
        }
    }

    private fun getCurrentImageWidth(component: MessageComponent): Int {
        return if (component.model.width == 0) {
            DEFAULT_SIZE
        } else {
            component.model.width
        }
    }

    private fun getImageSize(bitmapHeight: Int, bitmapWidth: Int): ImageSize {
        val densityHeight = bitmapHeight * density
        val densityWidth = bitmapWidth * density

        // Height over width; with density 2 and a 100 by 300 model, this is 200 over 600, about
        // 0.333.
        val ratio = getRatio(densityHeight, densityWidth)

        val truncatedHeight = getTruncatedHeight(densityHeight, densityWidth, ratio)
        val truncatedWidth = getTruncatedWidth(densityHeight, densityWidth, ratio)
        return ImageSize(truncatedHeight, truncatedWidth)
    }

    private fun getRatio(height: Float, width: Float): Float {
        return height / width
    }

    private fun getTruncatedHeight(densityHeight: Float, densityWidth: Float, ratio: Float): Int {
        // Taller images cap height at maxHeight; wider or square ones cap width at maxWidth and
        // derive height from it. Example: 200 by 600 with maxWidth 500 gives width 500 and height
        // 500 times 0.333, cut to 166.
        return (if (densityHeight > densityWidth) {
            min(densityHeight, maxHeight)
        } else {
            val hypotheticalWidth = min(densityWidth, maxWidth)
            hypotheticalWidth * ratio
        }).toInt()
    }

    private fun getTruncatedWidth(densityHeight: Float, densityWidth: Float, ratio: Float): Int {
        // Mirrors getTruncatedHeight; for 800 by 200 with maxHeight 600, height is 600 and width
        // 600 divided by 4, which is 150.
        return (if (densityHeight > densityWidth) {
            val hypotheticalHeight = min(densityHeight, maxHeight)
            hypotheticalHeight / ratio
        } else {
            min(densityWidth, maxWidth)
        }).toInt()
    }

    private fun getMaxWidth(resources: Resources): Float {
        val screenWidth = resources.displayMetrics.widthPixels
        val margin = resources.getDimensionPixelSize(R.dimen.item_message_basic_any_side_margin)
        val deviceSpecificMaxWidth = screenWidth - margin - margin
        val layoutMaxWidth = resources.getDimensionPixelSize(R.dimen.items_message_image_max_size_width)
        return min(deviceSpecificMaxWidth, layoutMaxWidth).toFloat()
    }
}
