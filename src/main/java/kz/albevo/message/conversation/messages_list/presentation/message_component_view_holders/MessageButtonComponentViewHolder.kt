/*
 * Renders a single tappable button component with a time label beneath it. Each bind restyles the
 * button from scratch. It applies a base text appearance, then optional color and size overrides
 * from the component style, then a freshly built rounded background with a grey stroke. That
 * background is white unless the style gives a color. Clicks pass the bound component and its
 * adapter position to an optional callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate

/**
 * View holder for buttons that displays buttons that provided in [MessageData.Message] data.
 * Each button click will be forwarded to [onMessageComponentClicked] alongside with its position.
 */
internal class MessageButtonComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((
        messageComponentData: MessageComponentData,
        position: Int
    ) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Button>(
    itemView = parentView.inflate(R.layout.layout_message_button),
    messageComponentType = MessageComponentType.Button
) {
    private val button: Button = itemView.findViewById(R.id.layout_message_button)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_button_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Button,
        position: Int
    ) {
        bindButton(messageComponentData)
        bindTime(messageData, messageComponentData)
        // The listener is registered again on every bind because it captures componentData and
        // position. A recycled holder would otherwise report the item it showed before.
        bindClickListener(messageComponentData, position)
    }

    private fun bindButton(componentData: MessageComponentData.Button) = button
        .apply {
            text = componentData.text
            // The base appearance is applied first so the explicit color and size below override
            // it. It also resets any style values left from a previous bind.
            setTextAppearance(context, R.style.MessageView_Button)

            componentData.style.textColor?.let { textColor ->
                setTextColor(textColor)
            }

            componentData.style.fontSize?.let { fontSize ->
                setTextSize(
                    componentData.style.fontSizeUnit,
                    fontSize
                )
            }

            // This runs after fontSize, so when both are set textSize wins. For example, fontSize
            // 14 with textSize 16 leaves 16 in textSizeUnit.
            componentData.style.textSize?.let { textSize ->
                setTextSize(
                    componentData.style.textSizeUnit,
                    textSize
                )
            }

            // The background is always replaced on each bind, so no previous item's color carries
            // over.
            ViewCompat.setBackground(
                this,
                getDrawableBackground(context = context, componentData.style.backgroundColor)
            )
        }

    private fun bindTime(message: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
            time = message.createdAt,
            isRead = message.isRead,
            isPending = message.isPending,
            isError = message.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = message.messageDirectionType,
            textView = timeTextView
        )
    }

    private fun bindClickListener(
        componentData: MessageComponentData.Button,
        position: Int
    ) {
        button.setOnClickListener {
            // With a null callback, taps on the button do nothing.
            onMessageComponentClicked?.invoke(componentData, position)
        }
    }

    private fun getDrawableBackground(context: Context, backgroundColor: Int?): Drawable =
        BackgroundColorDrawableFactory().apply {
            // getDimension resolves the dimension resource to pixels for the current display.
            cornerRadius = context.resources.getDimension(DEFAULT_CORNER_RADIUS)
            // A null style color falls back to opaque white.
            color = backgroundColor ?: DEFAULT_BACKGROUND_COLOR
            // STROKE_WIDTH is passed to the factory unchanged, without any dp conversion here.
            strokeWidth = STROKE_WIDTH
            strokeColor = ContextCompat.getColor(context, R.color.message_app_grey_400)
        }.createDrawable()
}

private const val DEFAULT_BACKGROUND_COLOR = Color.WHITE
private const val STROKE_WIDTH = 1
/**
 * This holds a resource id, not a size; it is only resolved to pixels in getDrawableBackground.
 */
private val DEFAULT_CORNER_RADIUS: Int = R.dimen.items_message_buttons_corner
