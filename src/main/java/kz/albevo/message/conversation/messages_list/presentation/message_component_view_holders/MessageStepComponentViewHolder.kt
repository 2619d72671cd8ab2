/*
 * Renders a numbered step component: HTML step text, the step number inside an oval badge, the
 * message time, and a dashed line shown by a flag. onBind runs these four bindings in turn, each
 * reading only the message or component data passed in. The badge drawable is built anew on every
 * bind from the style's background and border colors.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Color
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
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setHtmlTextWithoutLinkify
import kz.albevo.sdk.util.extension.view.setVisible

/**
 * Passed to setStroke, which takes pixels, so the badge outline is 2 px at every screen density.
 */
private const val STEP_VIEW_STROKE_WIDTH = 2

class MessageStepComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Step>(
    parentView.inflate(R.layout.layout_message_step),
    MessageComponentType.Step,
) {

    private val stepTextTextView: TextView = itemView.findViewById(R.id.layout_message_step_text)
    private val stepNumberTextView: TextView = itemView.findViewById(R.id.layout_message_step_number)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_step_time_view)
    private val dashedLine: View = itemView.findViewById(R.id.layout_message_step_dashed_line)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Step,
        position: Int
    ) {
        bindStepText(messageComponentData)
        bindStepNumber(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindDashedLine(messageComponentData.hasDashedLine)
    }

    private fun bindStepText(messageComponentData: MessageComponentData.Step) {
        // A null stepText sets nothing on the text view.
        messageComponentData.stepText?.let {
            stepTextTextView.setHtmlTextWithoutLinkify(it)
        }

    }

    private fun bindStepNumber(messageComponentData: MessageComponentData.Step) {
        stepNumberTextView.text = messageComponentData.stepNumber
        messageComponentData.style.textColor?.let {
            stepNumberTextView.setTextColor(it)
        }

        // The default stroke color is read from resources on each bind and used only when the
        // style gives neither color.
        stepNumberTextView.background = makeStepViewBack(
            backgroundColor = messageComponentData.style.backgroundColor,
            borderColor = messageComponentData.style.borderColor,
            defaultBorderColor = stepNumberTextView.resources.getColor(R.color.message_step_black_stroke)
        )
    }

    private fun makeStepViewBack(
        backgroundColor: Int?,
        borderColor: Int?,
        defaultBorderColor: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // With neither color set, the badge is an outline only, since no fill is given. Once
            // either is set, the missing one becomes transparent. Background blue with no border
            // gives a blue disc with an invisible 2 px stroke, and border red with no background
            // gives a red ring with a transparent fill.
            if (backgroundColor == null && borderColor == null) {
                setStroke(STEP_VIEW_STROKE_WIDTH, defaultBorderColor)
            } else {
                setColor(backgroundColor ?: Color.TRANSPARENT)
                setStroke(STEP_VIEW_STROKE_WIDTH, borderColor ?: Color.TRANSPARENT)
            }
        }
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

    private fun bindDashedLine(hasDashedLine: Boolean) {
        // Visibility follows the component's hasDashedLine flag on every bind.
        dashedLine.setVisible(hasDashedLine)
    }
}
