/*
 * Shows a rating component as either a row of option buttons or, when there are no options, a
 * thanks text, with the message time under it. onBind fills the row and then passes the time and
 * status to MessageTimeRenderDelegate. onUnbind removes the buttons that were added. The click
 * callback may be null, and then taps do nothing. Each button gets a drawable with a fixed grey
 * stroke, a fixed corner radius and a white fill unless its style gives a background colour.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.graphics.drawable.Drawable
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
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setVisible
import android.graphics.Color

/**
 * Fill used when an option has no style or its style has no backgroundColor.
 */
private const val DEFAULT_BACKGROUND_COLOR = Color.WHITE

/**
 * A raw pixel count, not a dimension resource, so the stroke is 1 px wide at every screen density.
 */
private const val STROKE_WIDTH = 1

/**
 * This is a resource id, not a size; getDrawableBackground turns it into pixels on each call.
 */
private val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

class MessageRateComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((MessageComponentData, Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Rate>(
    parentView.inflate(R.layout.layout_message_rate),
    MessageComponentType.Rate
) {

    private val buttonsLinearLayout: LinearLayout =
        itemView.findViewById(R.id.layout_message_rate_buttons_linear_layout)

    private val thanksTextTextView: TextView =
        itemView.findViewById(R.id.layout_message_rate_thanks_text)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_rate_extended_button_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Rate,
        position: Int
    ) {
        bindLinearLayout(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    /**
     * Only the buttons are removed here, because bindLinearLayout resets the visibility of both
     * the row and the thanks text on every bind.
     */
    override fun onUnbind() {
        buttonsLinearLayout.removeAllViews()
    }

    private fun bindLinearLayout(messageComponentData: MessageComponentData.Rate) {
        val buttons = messageComponentData.options
        with(buttonsLinearLayout) {
            // Both branches set the visibility of both views, so a recycled holder never shows a
            // previous message's thanks text next to new buttons, or the reverse.
            if (buttons.isEmpty()) {
                setVisible(false)
                thanksTextTextView.run {
                    setVisible(true)
                    text = messageComponentData.thanksText
                }
            } else {
                setVisible(true)
                thanksTextTextView.setVisible(false)

                // A new button and new layout params are created for every option on each bind,
                // and the button is then appended in option order.
                buttons.forEachIndexed { index, rateButton ->
                    val layoutParams = receiveLayoutParams(index, buttons.size)
                    val button = with(rateButton) {
                        RoundedButton(context).apply {
                            setData(text)
                            // style is nullable; a missing style gives a null text colour and the
                            // default white background.
                            setTextColor(style?.textColor)
                            setDrawableBackground(getDrawableBackground(context, style?.backgroundColor))
                            bindClickListener(index, messageComponentData)
                        }
                    }
                    addView(button, layoutParams)
                }
            }
        }
    }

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
     * The three margins are read from resources again on every call, once per button. With two
     * options, index 0 gets margin10x top, margin8x right and margin4x bottom, and index 1 gets
     * the same except a zero right margin.
     */
    private fun LinearLayout.receiveLayoutParams(
        index: Int,
        size: Int
    ): LinearLayout.LayoutParams {
        val topMargin = resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_10x)
        val bottomMargin = resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_4x)
        val rightMargin = resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_8x)

        val layoutParams = LinearLayout.LayoutParams(
            DEFAULT_LAYOUT_WIDTH,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            DEFAULT_LAYOUT_WEIGHT
        )

        when (index) {
            // When there is only one option, index 0 is also size - 1, so that button gets no
            // right margin.
            size - 1 -> layoutParams.setMargins(NO_MARGIN, topMargin, NO_MARGIN, bottomMargin)
            else -> layoutParams.setMargins(NO_MARGIN, topMargin, rightMargin, bottomMargin)
        }
        return layoutParams
    }

    /**
     * The listener keeps the index and data from the time of binding. If onMessageComponentClicked
     * is null, the safe call skips it and the tap does nothing.
     */
    private fun RoundedButton.bindClickListener(
        index: Int,
        messageComponentData: MessageComponentData.Rate
    ) {
        setOnClickListener {
            onMessageComponentClicked?.invoke(
                messageComponentData,
                index
            )
        }
    }

    /**
     * Unlike the bot buttons, the stroke colour is always the grey resource and never comes from
     * the option's style; only the fill can change per option.
     */
    private fun getDrawableBackground(
        context: Context,
        backgroundColor: Int?
    ): Drawable = BackgroundColorDrawableFactory().run {
        // The radius is resolved with getDimension on each call, so it keeps its fractional
        // pixels.
        cornerRadius = context.resources.getDimension(DEFAULT_CORNER_RADIUS)
        color = backgroundColor ?: DEFAULT_BACKGROUND_COLOR
        strokeWidth = STROKE_WIDTH
        strokeColor = ContextCompat.getColor(context, R.color.message_app_grey_400)
        createDrawable()
    }
}
