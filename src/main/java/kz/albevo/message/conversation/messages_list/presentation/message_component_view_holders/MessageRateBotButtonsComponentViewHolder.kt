/*
 * Shows a bot message's rating buttons in one row, together with the message time. onBind first
 * builds one RoundedButton per entry in rateButtons and adds it to the container, then passes the
 * message's time and status to MessageTimeRenderDelegate. Each button reports the component data
 * and its own index through onMessageComponentClicked. onBind only adds views, so onUnbind must
 * clear the container before the holder is reused. Colours and sizes come from resources, are read
 * once on first use and are then cached for the life of the holder.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import kz.albevo.kolesadesign.buttons.RoundedButton
import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentButton
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate

class MessageRateBotButtonsComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: (MessageComponentData, Int) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.RateBotButtons>(
    parentView.inflate(R.layout.layout_message_rate_bot_buttons),
    MessageComponentType.RateBotButtons
) {
    /**
     * Fallback for both the stroke and the fill when a button style has no border or background
     * colour, so an unstyled button is filled and outlined in this one colour.
     */
    private val defaultBackgroundColor: Int by lazy {
        ContextCompat.getColor(itemView.context, R.color.message_app_accent)
    }

    /**
     * Read with getDimension, so the radius keeps its fractional pixels instead of being rounded
     * to an Int.
     */
    private val defaultBackgroundRadius: Float by lazy {
        itemView.resources.getDimension(R.dimen.items_message_buttons_corner_small)
    }

    private val defaultStrokeWidth: Int by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.button_background_stroke)
    }

    /**
     * Gap between neighbouring buttons; getLayoutParams applies it as a right margin to every
     * button except the last.
     */
    private val margin8x: Int by lazy {
        itemView.resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_8x)
    }

    private val buttonsContainer: ViewGroup =
        itemView.findViewById(R.id.layout_message_rate_bot_buttons_container)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_rate_bot_buttons_time_text_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.RateBotButtons,
        position: Int
    ) {
        bindButtons(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    /**
     * Without this, a recycled holder would keep the previous message's buttons, and bindButtons
     * would append the new ones after them.
     */
    override fun onUnbind() {
        buttonsContainer.removeAllViews()
    }

    /**
     * Each listener captures its loop index i, so a click reports the button's position in
     * rateButtons. An empty list adds nothing and leaves the container empty.
     */
    private fun bindButtons(messageComponentData: MessageComponentData.RateBotButtons) {
        messageComponentData.rateButtons.forEachIndexed { i, rateButton ->
            val isLastButton = i == messageComponentData.rateButtons.size - 1
            val layoutParams = getLayoutParams(isLastButton)
            val torvilioRateButton = getRateButton(rateButton)

            torvilioRateButton.setOnClickListener { onMessageComponentClicked(messageComponentData, i) }
            buttonsContainer.addView(torvilioRateButton, layoutParams)
        }
    }

    /**
     * Width 0 with weight 1 makes the buttons share the row's width equally, for example a third
     * each when there are three, less the margins.
     */
    private fun getLayoutParams(isLastButton: Boolean): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            DEFAULT_LAYOUT_WIDTH,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            DEFAULT_LAYOUT_WEIGHT
        ).apply {
            val rightMargin = if (isLastButton) NO_MARGIN else margin8x
            setMargins(NO_MARGIN, NO_MARGIN, rightMargin, NO_MARGIN)
        }
    }

    /**
     * The text colour is passed through from the style unchanged, while the stroke and fill fall
     * back to the accent colour when their style values are null.
     */
    private fun getRateButton(button: MessageComponentButton): RoundedButton {
        return RoundedButton(itemView.context).apply {
            setData(button.text)
            setTextColor(button.style.textColor)
            setDrawableBackground(
                BackgroundColorDrawableFactory(
                    cornerRadius = defaultBackgroundRadius,
                    strokeWidth = defaultStrokeWidth,
                    strokeColor = button.style.borderColor ?: defaultBackgroundColor,
                    color = button.style.backgroundColor ?: defaultBackgroundColor
                ).createDrawable()
            )
        }
    }

    /**
     * Whether the time is shown comes from shouldShowTime for this component; the delegate
     * receives the message's read, pending and error flags along with it.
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
}
