/*
 * Renders a saved-search button component of a message, styled from the component's style data,
 * along with a time label. onBind applies the text and style, passes the time view to
 * MessageTimeRenderDelegate, then wires the click to the optional onMessageComponentClicked
 * callback with the component and its position. The button background is rebuilt on every bind
 * through BackgroundColorDrawableFactory. It uses the style's colors where present and the
 * file-level defaults otherwise.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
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
 * Stroke width handed to BackgroundColorDrawableFactory for every button background; it is never
 * taken from the style.
 */
private const val DEFAULT_STROKE_WIDTH = 1

/**
 * Dimension resource id, turned into a size with Resources.getDimension when the background is
 * built.
 */
private val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

/**
 * Color resource id used when the style has no background color; it is resolved with
 * ContextCompat.getColor.
 */
private val DEFAULT_BACKGROUND_COLOR = R.color.message_app_accent
private val DEFAULT_BORDER_COLOR = R.color.message_button_stroke

internal class MessageSavedSearchButtonComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((component: MessageComponentData, componentPosition: Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.SavedSearchButton>(
    parentView.inflate(R.layout.layout_message_saved_search_button),
    MessageComponentType.SavedSearchButton
) {

    private val button: Button = itemView.findViewById(R.id.layout_message_saved_search_button_view)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_saved_search_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.SavedSearchButton,
        position: Int
    ) {
        bindButton(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    private fun bindButton(messageComponentData: MessageComponentData.SavedSearchButton): Button = button.apply {
        text = messageComponentData.text

        // Style attributes are optional, and a null value skips its setter.
        messageComponentData.style.textColor?.let { color -> setTextColor(color) }

        // fontSize and textSize both set the text size, each with its own unit. When both are
        // present, textSize wins because it is applied last.
        messageComponentData.style.fontSize?.let { size ->
            setTextSize(messageComponentData.style.fontSizeUnit, size.toFloat())
        }

        messageComponentData.style.textSize?.let { size ->
            setTextSize(messageComponentData.style.textSizeUnit, size.toFloat())
        }

        // A freshly built drawable is set on every bind, so no background drawable is shared
        // between buttons.
        ViewCompat.setBackground(
            this,
            getDrawableBackground(
                context,
                messageComponentData.style.backgroundColor,
                messageComponentData.style.borderColor
            )
        )
    }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) =
        messageTimeRenderDelegate.bind(
            time = messageData.createdAt,
            isRead = messageData.isRead,
            isPending = messageData.isPending,
            isError = messageData.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = messageData.messageDirectionType,
            textView = timeTextView
        )

    private fun bindClickListener(messageComponentData: MessageComponentData.SavedSearchButton, position: Int) {
        // The listener captures this bind's data and position, and a null callback makes the click
        // do nothing.
        button.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
    }

    /**
     * Builds a rounded, stroked background. The corner radius comes from the dimension resource,
     * and a null background color falls back to the accent color resource.
     */
    private fun getDrawableBackground(context: Context, backgroundColor: Int?, borderColor: Int?): Drawable =
        BackgroundColorDrawableFactory().apply {
            cornerRadius = context.resources.getDimension(DEFAULT_CORNER_RADIUS)
            color = backgroundColor ?: ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR)
            strokeWidth = DEFAULT_STROKE_WIDTH
            strokeColor = borderColor ?: DEFAULT_BORDER_COLOR
        }.createDrawable()
}
