/*
 * Renders a saved-search extend button that takes a disabled look once tapped and is made
 * non-clickable on later binds. Its state lives on the component's style object rather than in the
 * holder. currentTextColor, currentBackgroundColor and currentClickableState are written on bind
 * and on click, then read back on later binds. onBind sets the text and colors, passes the time
 * view to MessageTimeRenderDelegate, then installs the click listener and applies the stored
 * clickable state. Because the state travels with the data, a recycled holder shows the look
 * recorded for whichever component it is bound to.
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

private const val DEFAULT_STROKE_WIDTH = 1
/**
 * Written into style.currentClickableState on click, so later binds make the button non-clickable.
 */
private const val NOT_CLICKABLE = false

private val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

private val DEFAULT_BACKGROUND_COLOR = R.color.message_app_accent
private val DEFAULT_BORDER_COLOR = R.color.message_button_stroke

/**
 * Used when the style has no disabledBackground.
 */
private val DEFAULT_DISABLED_BACKGROUND_COLOR = R.color.message_saved_searches_message_button_disabled_background_color
private val DEFAULT_DISABLED_TEXT_COLOR = R.color.message_text_secondary_color

internal class MessageSavedSearchExtendButtonComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((component: MessageComponentData, componentPosition: Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.SavedSearchExtendButton>(
    parentView.inflate(R.layout.layout_message_saved_search_button),
    MessageComponentType.SavedSearchExtendButton
) {

    private val button: Button = itemView.findViewById(R.id.layout_message_saved_search_button_view)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_saved_search_time_view)

    override fun onBind(messageData: MessageData.Message,
                        messageComponentData: MessageComponentData.SavedSearchExtendButton, position: Int) {
        bindButton(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    /**
     * Text is set on every bind, while colors go through setColors, which restores any colors
     * already recorded in the style.
     */
    private fun bindButton(messageComponentData: MessageComponentData.SavedSearchExtendButton) = button.run {
        text = messageComponentData.text
        setColors(messageComponentData)
    }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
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

    private fun bindClickListener(messageComponentData: MessageComponentData.SavedSearchExtendButton, position: Int) {
        button.setOnClickListener {
            // Colors and clickable state are recorded in the style before the callback runs, so
            // any bind that happens afterwards restores the disabled look.
            setDisabledColors(messageComponentData)
            messageComponentData.style.currentClickableState = NOT_CLICKABLE
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }

        // This must follow setOnClickListener, which marks a view clickable; applied earlier, a
        // stored false would be overridden. A null state leaves clickability unchanged. The state
        // written by a click takes effect the next time this line runs.
        messageComponentData.style.currentClickableState?.let { state -> button.isClickable = state }
    }

    // Restores the colors remembered in the style, or applies and remembers the initial ones
    private fun setColors(messageComponentData: MessageComponentData.SavedSearchExtendButton): Unit = with(button) {
        // The fallbacks are the accent color resource, resolved through ContextCompat, and the
        // default border color.
        val backgroundColor = messageComponentData.style.backgroundColor
            ?: ContextCompat.getColor(context, DEFAULT_BACKGROUND_COLOR)
        val borderColor = messageComponentData.style.borderColor ?: DEFAULT_BORDER_COLOR

        val currentTextColor = messageComponentData.style.currentTextColor
        val currentBackgroundColor = messageComponentData.style.currentBackgroundColor

        // A recorded text color means the colors were already set for this component, so they are
        // restored and the initial colors are skipped. For example, after a click both current
        // fields hold the disabled colors, so a rebind shows the disabled look again.
        if (currentTextColor != null) {
            setTextColor(currentTextColor)
            currentBackgroundColor?.let { setBackground(it, borderColor) }
            return
        }

        // Only a style text color gets recorded. When it is null, currentTextColor stays null and
        // every bind takes this initial path until a click records the disabled colors.
        messageComponentData.style.textColor?.let { color ->
            setTextColor(color)
            messageComponentData.style.currentTextColor = color
        }

        setBackground(backgroundColor, borderColor)
        // Recorded for the restore branch above.
        messageComponentData.style.currentBackgroundColor = backgroundColor
    }

    private fun setDisabledColors(messageComponentData: MessageComponentData.SavedSearchExtendButton) = with(button) {
        // Each disabled color falls back to a default when the style has none, while the border
        // keeps the normal border color.
        val backgroundColor = messageComponentData.style.disabledBackground ?: DEFAULT_DISABLED_BACKGROUND_COLOR
        val textColor = messageComponentData.style.disabledTextColor
            ?: ContextCompat.getColor(context, DEFAULT_DISABLED_TEXT_COLOR)
        val borderColor = messageComponentData.style.borderColor ?: DEFAULT_BORDER_COLOR

        setTextColor(textColor)
        setBackground(backgroundColor, borderColor)
        // Recording both colors lets the restore branch in setColors reproduce the disabled look
        // after a rebind.
        setCurrentColors(messageComponentData, textColor, backgroundColor)
    }

    private fun setCurrentColors(messageComponentData: MessageComponentData.SavedSearchExtendButton,
                                 textColor: Int, backgroundColor: Int) = with(messageComponentData.style) {
        currentTextColor = textColor
        currentBackgroundColor = backgroundColor
    }

    /**
     * Two-Int overload, distinct from View.setBackground(Drawable), that builds a new drawable for
     * the given colors.
     */
    private fun Button.setBackground(backgroundColor: Int, borderColor: Int) {
        ViewCompat.setBackground(this, getDrawableBackground(context, backgroundColor, borderColor))
    }

    /**
     * Same rounded, stroked shape as the plain saved-search button; only the colors differ between
     * the normal and disabled states.
     */
    private fun getDrawableBackground(context: Context, backgroundColor: Int?, borderColor: Int?): Drawable =
        BackgroundColorDrawableFactory().apply {
            cornerRadius = context.resources.getDimension(DEFAULT_CORNER_RADIUS)
            color = backgroundColor ?: DEFAULT_BACKGROUND_COLOR
            strokeWidth = DEFAULT_STROKE_WIDTH
            strokeColor = borderColor ?: DEFAULT_BORDER_COLOR
        }.createDrawable()
}
