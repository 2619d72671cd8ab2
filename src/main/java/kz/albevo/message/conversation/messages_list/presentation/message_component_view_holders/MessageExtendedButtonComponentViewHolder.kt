/*
 * Renders a single wide message button that can hold a title line and a description line, each
 * with its own color and size, together with the message's time and status. onBind draws the
 * button text and background first, then hands the message's time, read, pending and error state
 * to the shared time delegate, and finally sets the click listener. Styling comes from the
 * component's style, and each unset value is replaced by a resource or fixed default. The click
 * callback is optional, and without it taps do nothing.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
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
import kz.albevo.message.conversation.presentation.common.TextSize
import kz.albevo.message.conversation.presentation.common.TextSize.TextSizePixel
import kz.albevo.message.conversation.presentation.common.TextSize.TextSizeSp
import kz.albevo.message.domain.model.component.MessageComponentModelStyle
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate
import android.graphics.Color

private const val DEFAULT_BACKGROUND_COLOR = Color.WHITE

/**
 * A dimension resource ID, not a size; it is turned into a value by resources.getDimension when
 * the background is built.
 */
private val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

private const val STROKE_WIDTH = 1

class MessageExtendedButtonComponentViewHolder(
        parentView: ViewGroup,
        private val onMessageComponentClicked: MessageComponentOnClickListener?,
        private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.ExtendedButton>(
        parentView.inflate(R.layout.layout_message_extended_button), MessageComponentType.ExtendedButton
) {
    private val button: Button = itemView.findViewById(R.id.layout_message_extended_button)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_extended_button_time_view)

    override fun onBind(messageData: MessageData.Message, messageComponentData: MessageComponentData.ExtendedButton, position: Int) {
        bindButton(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    /**
     * The text appearance is applied before the text is set, so the color and size spans in the
     * spannable override the style over the ranges they cover.
     */
    private fun bindButton(messageComponentData: MessageComponentData.ExtendedButton): Button =
        button.apply {
            setTextAppearance(context, R.style.MessageView_Button_Extended)
            this.text = context.createSpannable(messageComponentData)
            ViewCompat.setBackground(
                    this,
                    context.getDrawableBackground(messageComponentData.style.backgroundColor)
            )
        }

    /**
     * Whether the time is shown is decided by shouldShowTime for this component; the delegate gets
     * every other value straight from the message.
     */
    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
                messageData.createdAt,
                messageData.isRead,
                messageData.isPending,
                messageData.isError,
                shouldShowTime(componentData),
                messageData.messageDirectionType,
                timeTextView
        )
    }

    /**
     * Unlike the grid holder, this passes the adapter position given to onBind as the component
     * index.
     */
    private fun bindClickListener(messageComponentData: MessageComponentData.ExtendedButton, position: Int) {
        button.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
    }

    /**
     * Builds the title with the style's size and the description with a fixed small size; if both
     * are null the result is empty.
     */
    private fun Context.createSpannable(messageComponentData: MessageComponentData.ExtendedButton): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        messageComponentData.text?.let {
            spannableStringBuilder.appendSpan(
                    it,
                    messageComponentData.style.textColor
                            ?: ContextCompat.getColor(this, kz.albevo.base.R.color.app_blue_button_pressed),
                    getTextSize(messageComponentData.style, this)
            )
        }
        messageComponentData.description?.let {
            // The description goes on its own line below the title
            if (messageComponentData.text != null) {
                spannableStringBuilder.append("\n")
            }
            spannableStringBuilder.appendSpan(
                    it,
                    messageComponentData.style.textColor
                            ?: ContextCompat.getColor(this, R.color.message_item_message_button_description),
                    TextSizePixel(resources.getDimensionPixelSize(R.dimen.text_small_size))
            )
        }
        return spannableStringBuilder
    }

    /**
     * Spans cover only the text just appended: for a builder holding "Pay\n" (length 4), appending
     * "Now" spans indices 4 to 7.
     */
    private fun SpannableStringBuilder.appendSpan(text: CharSequence, textColor: Int, textSize: TextSize) {
        val contentBegin = length
        val contentEnd = contentBegin + text.length
        this.append(text)
        // Inclusive-exclusive spans grow when text is inserted at their start but not at their
        // end.
        this.setSpan(ForegroundColorSpan(textColor), contentBegin, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        when (textSize) {
            is TextSizePixel -> this.setSpan(AbsoluteSizeSpan(textSize.size), contentBegin, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            is TextSizeSp -> this.setSpan(AbsoluteSizeSpan(textSize.size, true), contentBegin, contentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * textSize wins over fontSize and is read as pixels, while fontSize is read as sp; with
     * neither set, the medium text dimension is used.
     */
    private fun getTextSize(componentStyle: MessageComponentModelStyle, context: Context): TextSize {
        return componentStyle.textSize?.let { TextSizePixel(it.toInt()) }
                ?: componentStyle.fontSize?.let { TextSizeSp(it.toInt()) }
                ?: TextSizePixel(context.resources.getDimensionPixelSize(R.dimen.text_medium_size))
    }

    /**
     * Uses the factory's no-argument constructor and sets its fields afterwards, with white as the
     * background when the style gives no color.
     */
    private fun Context.getDrawableBackground(backgroundColor: Int?): Drawable = BackgroundColorDrawableFactory().apply {
            cornerRadius = resources.getDimension(DEFAULT_CORNER_RADIUS)
            color = backgroundColor
                    ?: DEFAULT_BACKGROUND_COLOR
            strokeWidth = STROKE_WIDTH
            strokeColor = ContextCompat.getColor(this@getDrawableBackground, R.color.message_app_grey_400)
    }.createDrawable()


}
