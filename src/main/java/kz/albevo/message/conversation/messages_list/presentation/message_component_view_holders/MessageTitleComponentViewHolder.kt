/*
 * Draws the title component of a message: HTML title text, an optional icon, the message time, and
 * a click target covering the whole item. onBind runs the title, icon, time, click and padding
 * steps in turn. The padding step only checks whether an icon URL exists, and when one does, it
 * reserves right-hand space in the floating time layout. Clicks report the bound component and its
 * adapter position to the callback given at construction.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.kolesadesign.R as TorvilioDesign
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setHtmlText

class MessageTitleComponentViewHolder(
    parentView: ViewGroup,
    private val messageComponentClickListener: (
        MessageComponentData,
        position: Int
    ) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val resources: Resources
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Title>(
    parentView.inflate(R.layout.layout_message_title, false),
    MessageComponentType.Title
) {
    private val titleTextView: TextView =
        itemView.findViewById(R.id.layout_message_title_text_view)
    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_title_time_view)
    private val iconImageView: ImageView =
        itemView.findViewById(R.id.layout_message_title_image_view)
    private val floatingTimeLayout: View =
        itemView.findViewById(R.id.layout_message_floating_time_layout)
    /**
     * Lazy, so the dimension is read only once, on the first bind that has an icon.
     */
    private val paddingRight: Int by lazy { resources.getDimensionPixelSize(TorvilioDesign.dimen.margin_28x) }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Title,
        position: Int
    ) {
        bindTitle(messageComponentData)
        bindIcon(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
        bindFloatingTimeLayoutPadding(messageComponentData.iconUrl != null)
    }

    private fun bindTitle(messageComponentData: MessageComponentData.Title) {
        // Text is set only when present; a null text leaves the view's current text untouched.
        messageComponentData.text?.let {
            titleTextView.setHtmlText(it)
            titleTextView.isClickable = true
        }
        val style = messageComponentData.style
        // The appearance is applied before the sizes so they override it. When both sizes are set,
        // textSize runs last and wins, e.g. fontSize 12 and textSize 16 end at 16 in the textSize
        // unit.
        titleTextView.setTextAppearance(
            titleTextView.context,
            R.style.MessageView_Text_Title
        )
        style.fontSize?.let {
            titleTextView.setTextSize(style.fontSizeUnit, it.toFloat())
        }
        style.textSize?.let {
            titleTextView.setTextSize(style.textSizeUnit, it.toFloat())
        }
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

    private fun bindIcon(messageComponentData: MessageComponentData.Title) {
        // Hidden first so a recycled holder without an icon loses the previous one. Unlike the
        // warning holder, an empty URL still counts as present and is loaded.
        iconImageView.visibility = View.GONE
        val iconUrl = messageComponentData.iconUrl ?: return

        iconImageView.visibility = View.VISIBLE
        imageLoadManager.load(iconUrl).into(iconImageView)
    }

    private fun bindClickListener(
        messageComponentData: MessageComponentData.Title,
        position: Int
    ) {
        // Replaced on each bind so the lambda captures this item's data and position rather than
        // those of an earlier item.
        itemView.setOnClickListener {
            messageComponentClickListener(messageComponentData, position)
        }
    }

    private fun bindFloatingTimeLayoutPadding(hasPaddingRight: Boolean) {
        // Right padding is added only when the icon URL is non-null, the same case in which
        // bindIcon shows the icon. All other sides stay 0.
        if (hasPaddingRight) {
            floatingTimeLayout.setPadding(
                0,
                0,
                paddingRight,
                0
            )
        } else {
            floatingTimeLayout.setPadding(
                0,
                0,
                0,
                0
            )
        }
    }
}
