/*
 * Shows a plain-text message component: formatted text with listing links made clickable, a
 * per-component text style, and the message time. onBind stores the parent message, fills the
 * text, renders the time and then applies the style, so the style's size, color, alignment and
 * padding are what remain on the text view. A single long-click listener is attached once at
 * construction. It reads the message stored by the latest onBind and forwards that message's local
 * id, type, and pending and error flags to the callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.res.Resources
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.regex.Pattern
import kz.albevo.kolesadesign.R as TorvilioDesign
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setHtmlTextWithoutLinkify
import kz.albevo.sdk.util.extension.view.show

private const val DEFAULT_MASK = ""
private const val REGEX_PATTERN =
    "(?:http:\\/\\/|https\\:\\/\\/)?(?:www\\.)?(?:m\\.)?(?:cars|homes|shop|autos)\\.(example)\\/a\\/show\\/(\\d+)(?:[-a-zA-Z0-9@:%_\\+.~#?&//=]*)"

class MessageTextComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val onMessageComponentLongClickListener: (
        String,
        MessageType,
        isPending: Boolean,
        isError: Boolean
    ) -> Unit
) :
    MessageComponentViewHolder<MessageData.Message, MessageComponentData.Text>(
        parentView.inflate(R.layout.layout_message_any_text, false),
        MessageComponentType.Text
    ) {

    /**
     * Null until the first onBind. While it is null, the long-click listener returns false, so the
     * press is not consumed.
     */
    private var messageData: MessageData.Message? = null
    private val rootContainer: ViewGroup =
        itemView.findViewById(R.id.layout_message_any_text_root_container)
    private val textTextView: TextView =
        itemView.findViewById(R.id.layout_message_any_text_view)
    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_any_time_view)
    /**
     * Resolved once per holder and used for the default text size and the default vertical
     * padding.
     */
    private val resources = textTextView.context.resources
    private val defaultPadding: Int =
        resources.getDimension(R.dimen.view_small_padding).toInt()

    init {
        bindLongClickListener()
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Text,
        position: Int
    ) {
        this.messageData = messageData
        bindText(messageComponentData)
        bindTime(messageData, messageComponentData)
        setTextStyle(messageComponentData)
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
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

    private fun bindText(messageComponentData: MessageComponentData.Text) {
        if (messageComponentData.text.isNullOrEmpty().not()) {
            textTextView.show()
            textTextView.setHtmlTextWithoutLinkify(messageComponentData.text)
            // Runs after the HTML text is set, so the links are added to the text that the HTML
            // step produced.
            Linkify.addLinks(textTextView, Pattern.compile(REGEX_PATTERN), DEFAULT_MASK)
            textTextView.isClickable = true
        } else {
            textTextView.gone()
        }
    }

    @Suppress("SuspiciousIndentation")
    private fun setTextStyle(messageComponentData: MessageComponentData.Text) {
        val style = messageComponentData.style
        // The base appearance is applied first on each bind, so the color and size from a previous
        // item are reset before this style's overrides. A missing textColor falls back to the
        // primary design color.
        textTextView.setTextAppearance(textTextView.context, R.style.MessageView_Text)
        style.textColor?.let { textTextView.setTextColor(it) }
            ?: textTextView.setTextColorRes(TorvilioDesign.color.text_primary)
        // Alignment only has a visible effect when the view is wider than its text. So the width
        // switches to MATCH_PARENT when textAlign is set and back to WRAP_CONTENT when it is not.
        if (style.textAlign != null) {
            textTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            textTextView.gravity = style.textAlign!!
        } else {
            textTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            textTextView.gravity = Gravity.NO_GRAVITY
        }
        style.run {
            when {
                // textSize wins over fontSize; with neither, the default dimension is passed in
                // pixels.
                textSize != null -> textTextView.setTextSize(textSizeUnit, textSize!!.toFloat())
                fontSize != null -> textTextView.setTextSize(fontSizeUnit, fontSize!!.toFloat())
                else -> textTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_medium_size)
                )
            }
            // A bottom padding of null or 0 gives the default padding on both top and bottom.
            // Otherwise the value is scaled by the system display density, e.g. 8 at density 2.0
            // gives 16 px, while the top keeps the default. Horizontal padding is always 0.
            val paddingBottom = style.padding?.paddingBottom
            if (paddingBottom == null || paddingBottom == 0) {
                textTextView.setPadding(0, defaultPadding, 0, defaultPadding)
            } else {
                val pixelsPaddingBottom =
                    paddingBottom * Resources.getSystem().displayMetrics.density
                textTextView.setPadding(
                    0,
                    defaultPadding,
                    0,
                    pixelsPaddingBottom.toInt()
                )
            }
        }
    }

    private fun bindLongClickListener() {
        // Created once and shared by the root container and the text view, so a long press on
        // either one reports the same message.
        val listener = View.OnLongClickListener {
            this.messageData?.let { messageData ->
                val messageComponent = messageData
                onMessageComponentLongClickListener(
                    messageComponent.localId,
                    messageComponent.messageType,
                    messageData.isPending,
                    messageData.isError
                )
                // Returning true consumes the long press.
                true
            } ?: false
        }
        rootContainer.setOnLongClickListener(listener)
        textTextView.setOnLongClickListener(listener)
    }
}
