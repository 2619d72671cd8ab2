/*
 * Renders a warning component of a message in a conversation list: a text block, an optional icon,
 * and the message's time with its status flags. The base holder inflates the layout and tags the
 * holder with the SwindlerWarning component type. onBind then fills the three views from the
 * parent message and its component data. The text and the icon each switch to gone when their
 * value is null or empty, so a recycled holder never keeps the previous item's content on screen.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setHtmlTextWithoutLinkify
import kz.albevo.sdk.util.extension.view.show

class MessageSwindlerWarningComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory
) :
    MessageComponentViewHolder<MessageData.Message, MessageComponentData.SwindlerWarning>(
        parentView.inflate(R.layout.layout_message_swindler_warning, false),
        MessageComponentType.SwindlerWarning
    ) {

    private val textTextView: TextView =
        itemView.findViewById(R.id.layout_message_swindler_warning_text)
    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_swindler_warning_time)
    private val iconImageView: ImageView =
        itemView.findViewById(R.id.layout_message_swindler_warning_image)

    /**
     * Each part is bound on its own, and none of the three calls reads state set by another, so
     * their order does not affect the result.
     */
    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.SwindlerWarning,
        position: Int
    ) {
        bindText(messageComponentData)
        bindIcon(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    private fun bindText(messageComponentData: MessageComponentData.SwindlerWarning) {
        // Visibility is set in both branches because the holder is reused, and an empty string
        // hides the view just as null does.
        if (messageComponentData.text.isNullOrEmpty().not()) {
            textTextView.show()
            textTextView.setHtmlTextWithoutLinkify(messageComponentData.text)
            textTextView.isClickable = true
        } else {
            textTextView.gone()
        }
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
        // The timestamp, the read, pending and error flags, and the direction all come from the
        // parent message. Whether the time is shown is decided by shouldShowTime from the
        // component data.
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

    private fun bindIcon(messageComponentData: MessageComponentData.SwindlerWarning) {
        // The icon follows the same rule as the text: the view is made visible before the path is
        // handed to the loader, and a null or empty path takes the gone branch.
        if (messageComponentData.imagePath.isNullOrEmpty().not()) {
            iconImageView.show()
            imageLoadManager.load(messageComponentData.imagePath).into(iconImageView)
        } else {
            iconImageView.gone()
        }
    }
}
