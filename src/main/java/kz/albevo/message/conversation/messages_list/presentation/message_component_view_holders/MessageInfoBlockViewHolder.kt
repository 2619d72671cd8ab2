/*
 * Renders the info-block component of a message: a container background, an optional image, styled
 * text and an optional time label. `onBind` runs four bind steps in a fixed order, and each step
 * reads only the component data, except the time step, which also reads the message's status
 * fields. The image step either uses a local drawable or loads the path through
 * `ImageLoaderRequestFactory`, depending on the path's suffix. The time label is drawn by the
 * shared `MessageTimeRenderDelegate` only when the component asks for a date.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.inflate

/**
 * Matched as a suffix of the image path, so a path like "icons/rogue_icon.png" takes the
 * local-drawable branch.
 */
private const val ROGUE_ICON_NAME = "rogue_icon.png"

/**
 * Passed to `BackgroundColorDrawableFactory` as the stroke width, together with a grey stroke
 * color.
 */
private const val STROKE_WIDTH = 1

class MessageInfoBlockViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.InfoBlock>(
    itemView = parentView.inflate(R.layout.layout_message_info_block_item),
    messageComponentType = MessageComponentType.InfoBlock
) {

    /**
     * The views are looked up once, when the holder is created, and are reused on every bind of a
     * recycled holder.
     */
    private val infoBlockContainer: LinearLayout =
        itemView.findViewById<LinearLayout>(R.id.layout_message_info_block_item_container)

    private val infoBlockTextView: TextView =
        itemView.findViewById<TextView>(R.id.layout_message_info_block_item_text)

    private val infoBlockImageView: ImageView =
        itemView.findViewById<ImageView>(R.id.layout_message_info_block_item_image)

    private val timeTextView: TextView =
        itemView.findViewById<TextView>(R.id.layout_message_info_block_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.InfoBlock,
        position: Int
    ) {
        bindBackground(messageComponentData)
        bindImage(messageComponentData)
        bindText(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    /**
     * A null color clears the background, so a recycled holder does not keep the previous item's
     * color.
     */
    private fun bindBackground(messageComponentData: MessageComponentData.InfoBlock) = with(infoBlockContainer) {
        messageComponentData.style.backgroundColor?.let { backgroundColor ->
            ViewCompat.setBackground(this, createDrawableFactory(context, backgroundColor).createDrawable())
        } ?: ViewCompat.setBackground(this, null)
    }

    /**
     * A new factory is built on each bind. The stroke color comes from a color resource, so it
     * follows the `Context`'s resources.
     */
    private fun createDrawableFactory(
        context: Context,
        @ColorInt backgroundColor: Int
    ) = BackgroundColorDrawableFactory().apply {
        this.color = backgroundColor
        this.strokeWidth = STROKE_WIDTH
        this.strokeColor = ContextCompat.getColor(context, R.color.message_app_grey_400)
    }

    /**
     * A null path hides the image view. A non-null path shows it again before the image is set.
     */
    private fun bindImage(messageComponentData: MessageComponentData.InfoBlock) = with(infoBlockImageView) {
        messageComponentData.imagePath?.let { imagePath ->
            show()
            showImage(imagePath)
        } ?: gone()

    }

    private fun ImageView.showImage(imagePath: String) = when {
        shouldShowHardcodedImage(imagePath) -> showHardcodedImage()
        else -> loadImageFromUrl(imagePath)
    }

    // The rogue icon is shown from local resources instead of being loaded by URL
    private fun shouldShowHardcodedImage(imagePath: String) = imagePath.endsWith(ROGUE_ICON_NAME)

    private fun ImageView.showHardcodedImage() {
        setImageResource(R.drawable.ic_moshennik)
    }

    /**
     * The same drawable serves as the load-error fallback, so a failed load looks the same as the
     * hardcoded case.
     */
    private fun ImageView.loadImageFromUrl(imagePath: String) {
        imageLoadManager.load(imagePath)
            .errorResource(R.drawable.ic_moshennik)
            .into(this)
    }

    /**
     * Each style field is applied only when it is non-null. A null field leaves the view's current
     * value as it is.
     */
    private fun bindText(messageComponentData: MessageComponentData.InfoBlock) = with(infoBlockTextView) {
        messageComponentData.style.textColor?.let { textColor ->
            setTextColor(textColor)
        }
        messageComponentData.text?.let { text ->
            this.text = text
        }
        // The unit comes with the style, so the number is read in that unit.
        messageComponentData.style.fontSize?.let { fontSize ->
            setTextSize(messageComponentData.style.fontSizeUnit, fontSize)
        }
        // The alignment is set as the gravity of the container, not of the `TextView`.
        messageComponentData.style.textAlign?.let { textAlign ->
            infoBlockContainer.gravity = textAlign
        }
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData.InfoBlock
    ) {
        // When `showDate` is false the delegate is not called and the time view is only hidden.
        when {
            componentData.showDate -> {
                messageTimeRenderDelegate.bind(
                    time = messageData.createdAt,
                    isRead = messageData.isRead,
                    isPending = messageData.isPending,
                    isError = messageData.isError,
                    shouldShowTime = shouldShowTime(componentData),
                    messageDirectionType = messageData.messageDirectionType,
                    textView = timeTextView
                )
            }
            else -> timeTextView.gone()
        }
    }
}
