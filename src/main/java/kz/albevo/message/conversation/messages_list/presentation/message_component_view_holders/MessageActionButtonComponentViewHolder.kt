/*
 * Binds an action-button component of a chat message to an inflated button layout that has a time
 * label. onBind applies the component's text and optional style overrides to the button and builds
 * a rounded, stroked background. It renders the time and delivery status through the shared
 * MessageTimeRenderDelegate. It then installs a click listener that passes the component and its
 * adapter position to the callback given by the adapter.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Resource id of the corner dimension, resolved against the context's resources each time a
 * background is built.
 */
private val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

private const val DEFAULT_STROKE_WIDTH = 2

/**
 * Used for both the fill and the stroke when the component's style leaves that colour null.
 */
@ColorInt
private const val DEFAULT_COLOR = Color.TRANSPARENT

internal class MessageActionButtonComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: (MessageComponentData, Int) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.ActionButton>(
    parentView.inflate(R.layout.layout_message_button),
    MessageComponentType.ActionButton
) {

    /**
     * Both views are looked up once, when the holder is created, and reused on every bind.
     */
    private val button: Button = itemView.findViewById(R.id.layout_message_button)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_button_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.ActionButton,
        position: Int
    ) {
        bindButton(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    /**
     * The base text appearance is applied first so that the optional colour and sizes set
     * afterwards override it. When both fontSize and textSize are present, textSize wins because
     * it is applied last, each with its own unit.
     */
    private fun bindButton(messageComponentData: MessageComponentData.ActionButton): Button =
        button.apply {
            text = messageComponentData.text

            setTextAppearance(context, R.style.MessageView_Button)

            messageComponentData.style.textColor?.let { setTextColor(it) }
            messageComponentData.style.fontSize?.toFloat()?.let { setTextSize(messageComponentData.style.fontSizeUnit, it) }
            messageComponentData.style.textSize?.toFloat()?.let { setTextSize(messageComponentData.style.textSizeUnit, it) }

            val backgroundDrawable = getDrawableBackground(context, messageComponentData.style.backgroundColor, messageComponentData.style.borderColor)
            ViewCompat.setBackground(this, backgroundDrawable)
        }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
        val shouldShowTime = shouldShowTime(componentData)

        messageTimeRenderDelegate.bind(
            time = messageData.createdAt,
            isRead = messageData.isRead,
            isPending = messageData.isPending,
            isError = messageData.isError,
            shouldShowTime = shouldShowTime,
            messageDirectionType = messageData.messageDirectionType,
            textView = timeTextView
        )
    }

    /**
     * The listener is replaced on every bind, so a recycled holder reports the component and
     * position from its latest bind.
     */
    private fun bindClickListener(messageComponentData: MessageComponentData.ActionButton, position: Int) {
        button.setOnClickListener {
            onMessageComponentClicked.invoke(messageComponentData, position)
        }
    }

    /**
     * A null border gives a transparent stroke of width 2 and a null background gives a
     * transparent fill, so a style with neither colour leaves the button background invisible.
     */
    private fun getDrawableBackground(context: Context, backgroundColor: Int?, borderColor: Int?): Drawable =
        BackgroundColorDrawableFactory(strokeColor = borderColor ?: DEFAULT_COLOR, strokeWidth = DEFAULT_STROKE_WIDTH).apply {
            cornerRadius = context.resources.getDimension(DEFAULT_CORNER_RADIUS)
            color = backgroundColor ?: DEFAULT_COLOR
        }.createDrawable()
}
