/*
 * Renders a styled text block with an optional image and an optional time label. The component's
 * style supplies a rounded background color, text color and size, and gravity for the container.
 * The image path is loaded through ImageLoadManager, which falls back to an error drawable. The
 * time label is drawn by the shared delegate only when the component asks to show the date, and is
 * hidden otherwise.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

internal class MessageBlankBlockComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.BlankBlock>(
    itemView = parentView.inflate(R.layout.layout_message_blank_block_item),
    messageComponentType = MessageComponentType.BlankBlock
) {
    /**
     * Held as a LinearLayout so that textAlign can be applied directly as its gravity.
     */
    private val containerViewGroup: LinearLayout =
        itemView.findViewById(R.id.layout_message_blank_block_container)

    private val textTextView: TextView =
        itemView.findViewById(R.id.layout_message_blank_block_item_text)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_blank_block_time_view)

    private val imageImageView: ImageView =
        itemView.findViewById(R.id.layout_message_blank_block_item_image)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.BlankBlock,
        position: Int
    ) {
        bindContainer(messageComponentData)
        bindImage(messageComponentData)
        bindText(messageComponentData)
        bindTime(messageData, messageComponentData)

    }

    /**
     * `also` returns its non-null receiver, so the elvis branch runs only for a null path. Both
     * branches set visibility, so a recycled holder never keeps the previous row's image
     * visibility.
     */
    private fun bindImage(componentData: MessageComponentData.BlankBlock) {
        componentData.imagePath
            ?.also {
                imageImageView.show()
                loadImageFromUrl(it)
            } ?: imageImageView.gone()
    }

    /**
     * A null backgroundColor leaves whatever background the view already has, either from the
     * layout or from an earlier bind.
     */
    private fun bindContainer(componentData: MessageComponentData.BlankBlock) {
        componentData.style.backgroundColor?.let { backgroundColor ->

            ViewCompat.setBackground(
                containerViewGroup, BackgroundColorDrawableFactory(
                    cornerRadius = convertDpToPx(CONTAINER_RADIUS, containerViewGroup.resources),
                    color = backgroundColor
                ).createDrawable()
            )
        }
    }

    /**
     * Each style value is set only when non-null, so a recycled holder keeps the previous bind's
     * value for any style left null; the text itself is always replaced.
     */
    private fun bindText(componentData: MessageComponentData.BlankBlock) {
        componentData.style.textColor?.let { textColor ->
            textTextView.setTextColor(textColor)
        }

        componentData.style.fontSize?.let { fontSize ->
            textTextView.setTextSize(
                componentData.style.fontSizeUnit,
                fontSize
            )
        }

        textTextView.text = componentData.text

        componentData.style.textAlign?.let { textAlign ->
            containerViewGroup.gravity = textAlign
        }
    }

    private fun bindTime(message: MessageData.Message, componentData: MessageComponentData.BlankBlock) {
        // When showDate is false the delegate is not called at all; the time view is simply
        // hidden.
        if (componentData.showDate)
            messageTimeRenderDelegate.bind(
                time = message.createdAt,
                isRead = message.isRead,
                isPending = message.isPending,
                isError = message.isError,
                shouldShowTime = shouldShowTime(componentData),
                messageDirectionType = message.messageDirectionType,
                textView = timeTextView
            )
        else timeTextView.gone()
    }

    /**
     * The image is loaded into the same view that scopes the request. A failed load shows a
     * drawable from the authentication module's resources.
     */
    private fun loadImageFromUrl(imagePath: String) {
        ImageLoadManager.with(imageImageView)
            .load(imagePath)
            .errorResource(kz.albevo.authentication.R.drawable.ic_trash)
            .into(imageImageView)
    }

    /**
     * The result is the raw product, without rounding. For example, 12 dp at density 3.0 gives
     * 36.0 px.
     */
    private fun convertDpToPx(dp: Float, resources: Resources): Float {
        return dp * resources.displayMetrics.density
    }
}

/**
 * The radius is in dp and is converted against the container's display density at bind time.
 */
private const val CONTAINER_RADIUS = 12.0f
