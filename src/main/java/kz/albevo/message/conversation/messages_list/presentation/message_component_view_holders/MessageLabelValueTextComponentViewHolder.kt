/*
 * Renders a label/value pair of a message, with HTML text, a rounded colored background behind the
 * value and a time label. Construction captures the container's layout background so that a later
 * bind without a color can restore it. Each bind hides whichever of the label and value is null,
 * rebuilds the value background and then sets the container background.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setHtmlText
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

/**
 * A `GradientDrawable` corner radius is given in pixels.
 */
private const val VALUE_BACKGROUND_RADIUS = 7f

/**
 * As a color int, 0 has zero alpha, so a value without its own color gets a transparent rounded
 * background.
 */
private const val DEFAULT_BACKGROUND_COLOR = 0

class MessageLabelValueTextComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.LabelValueText>(
    itemView = parentView.inflate(R.layout.layout_message_label_value_text_item),
    messageComponentType = MessageComponentType.LabelValueText
) {
    private val labelTextView: TextView =
        itemView.findViewById(R.id.layout_message_label_value_label_item)

    private val valueTextView: TextView =
        itemView.findViewById(R.id.layout_message_label_value_item)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_label_value_time_view)

    private val containerView: View =
        itemView.findViewById(R.id.layout_message_label_value_container)

    /**
     * This is read at construction, before any bind has changed the background. Keeping the
     * constant state lets each restore create a fresh drawable instead of sharing one instance.
     */
    private val defaultContainerBackgroundState: Drawable.ConstantState? =
        containerView.background?.constantState

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.LabelValueText,
        position: Int
    ) {
        // The container background is set last; without a color it goes back to the layout's own.
        bindLabel(messageComponentData)
        bindValue(messageComponentData)
        bindTime(messageData, messageComponentData)
        configureContainer(messageComponentData)
    }

    private fun bindLabel(messageComponentData: MessageComponentData.LabelValueText) {
        // A null label hides the view, and a non-null label shows it again.
        messageComponentData.label?.also { label ->
            labelTextView.show()
            setHtmlText(labelTextView, label)
        } ?: labelTextView.gone()
    }


    /**
     * A new `GradientDrawable` is created on every bind that has a value, so no background state
     * carries over between items.
     */
    private fun bindValue(messageComponentData: MessageComponentData.LabelValueText) {
        messageComponentData.value?.also { value ->
            valueTextView.show()
            // For example, a null `valueBackgroundColor` gives color 0, and a style color applies
            // as given.
            val valueBackgroundColor = messageComponentData.style.valueBackgroundColor ?: DEFAULT_BACKGROUND_COLOR
            valueTextView.background = GradientDrawable().apply {
                cornerRadius = VALUE_BACKGROUND_RADIUS
                setColor(valueBackgroundColor)
            }
            setHtmlText(valueTextView, value)
        } ?: valueTextView.gone()
    }

    /**
     * If the layout had no background, the saved state is null and the container ends up with no
     * background.
     */
    private fun configureContainer(messageComponentData: MessageComponentData.LabelValueText) =
        messageComponentData.style.backgroundColor?.let { backgroundColor ->
            containerView.setBackgroundColor(backgroundColor)
        } ?: run {
            containerView.background = defaultContainerBackgroundState?.newDrawable()
        }

    /**
     * The delegate is always called here, and `shouldShowTime` decides whether the time is shown.
     */
    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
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

    /**
     * Both the label and the value go through this helper, so both are set as HTML and made
     * clickable.
     */
    private fun setHtmlText(textView: TextView, text: String) {
        textView.setHtmlText(text)
        textView.isClickable = true
    }
}
