/*
 * Shows a saved-search toggle component as a text with the message time, and makes the text a
 * control that disables itself once tapped. onBind sets the text, installs the tap handler,
 * applies the style, then renders the time. A tap recolors the text and writes the disabled color
 * and a non-clickable state onto the component's style object. It then reports the data and bound
 * position to the optional callback. bindTextStyle reads those written values back, so binding the
 * same component data again keeps its tapped look.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate

private const val NOT_CLICKABLE = false

/**
 * The callback is nullable; with none, a tap still disables and recolors the text but reports
 * nothing.
 */
class MessageSavedSearchToggleComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((MessageComponentData, Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.SavedSearchToggle>(
    parentView.inflate(R.layout.layout_message_saved_search_toggle),
    MessageComponentType.SavedSearchToggle,
) {

    private val textTextView: TextView = itemView.findViewById(R.id.layout_message_saved_search_toggle_text)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_saved_search_toggle_time)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.SavedSearchToggle,
        position: Int
    ) {
        bindText(messageComponentData)
        // The click listener is set before the style is bound, as setting it makes the view
        // clickable; the non-clickable state a tap recorded on the style object then wins.
        bindClickListener(messageComponentData, position)
        bindTextStyle(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    private fun bindText(messageComponentData: MessageComponentData.SavedSearchToggle) {
        textTextView.text = messageComponentData.text
    }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
            messageData.createdAt,
            messageData.isRead,
            messageData.isPending,
            messageData.isError,
            shouldShowTime(componentData),
            messageData.messageDirectionType,
            timeTextView,
        )
    }

    private fun bindClickListener(
        messageComponentData: MessageComponentData.SavedSearchToggle,
        position: Int
    ) {
        // The listener captures this bind's data and position, and a later bind replaces it.
        textTextView.setOnClickListener {
            val style = messageComponentData.style
            // A null disabled color leaves the shown color unchanged, but currentTextColor is
            // still set to null, so the next bind falls back to textColor.
            style.disabledTextColor?.let { textTextView.setTextColor(it) }
            style.currentTextColor = style.disabledTextColor
            style.currentClickableState = NOT_CLICKABLE
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
    }

    private fun bindTextStyle(messageComponentData: MessageComponentData.SavedSearchToggle) {
        val style = messageComponentData.style

        // A null clickable state leaves the view clickable, as setting its click listener made it.
        style.currentClickableState?.let {
            textTextView.isClickable = it
        }

        when {
            // currentTextColor wins over textColor, and the first bind copies textColor into
            // currentTextColor so later binds take this branch. Example: with textColor red and no
            // current color, the first bind paints red and stores red; a tap with a grey disabled
            // color stores grey; the next bind paints grey. With both colors null, no color is
            // applied.
            style.currentTextColor != null -> {
                textTextView.setTextColor(style.currentTextColor!!)
            }

            style.textColor != null -> {
                textTextView.setTextColor(style.textColor!!)
                style.currentTextColor = style.textColor!!
            }
        }
    }
}
