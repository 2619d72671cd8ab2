/*
 * Renders a message's document component as a row with an optional HTML title, a file-format icon,
 * a sending progress bar and the message time, inside a recycled list holder. Each onBind stores
 * the component, the message and the position in fields, then runs the bind helpers. The tap and
 * long-press listeners are attached once in the constructor and read whatever was bound last. Taps
 * on the row or the title report the stored component and position to the optional click callback.
 * Long presses on the container, title, icon or progress bar report the message's identifiers to
 * the long-click callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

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

class MessageFileComponentViewHolder(
    parentView: ViewGroup,
    private val messageComponentClicked: ((component: MessageComponentData, position: Int) -> Unit)?,
    private val onMessageComponentLongClickListener: (
        messageId: String, messageType: MessageType, isPending: Boolean, isError: Boolean
    ) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Document>(
    parentView.inflate(R.layout.layout_message_file),
    MessageComponentType.Document
), View.OnClickListener {

    /**
     * Null until the first onBind, so a tap that arrives before any bind returns early and a long
     * press returns false.
     */
    private var item: MessageComponentData.Document? = null
    private var messageData: MessageData.Message? = null
    private var position: Int? = null
    private val rootContainer = itemView
        .findViewById<ViewGroup>(R.id.layout_message_file_root_container)

    private val textTextView = itemView
        .findViewById<TextView>(R.id.layout_message_file_title)

    private val timeTextView = itemView
        .findViewById<TextView>(R.id.layout_message_file_message_time)

    private val fileIconImageView = itemView
        .findViewById<ImageView>(R.id.layout_message_file_icon)

    private val fileSendingProgressBar = itemView
        .findViewById<ProgressBar>(R.id.layout_message_file_progress)

    /**
     * Listeners are attached once per holder, not per bind, because they read the fields that
     * onBind refreshes.
     */
    init {
        itemView.setOnClickListener(this)
        textTextView.setOnClickListener(this)
        bindLongClickListener()
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Document,
        position: Int
    ) {
        // These must be set before any event can use them; the bind helpers below each touch
        // separate views and do not depend on one another.
        this.item = messageComponentData
        this.position = position
        this.messageData = messageData

        bindText(messageComponentData)
        bindIconFileFormat(messageComponentData)
        bindProgressBar(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    override fun onClick(v: View?) {
        if (item == null) return

        // A tap is dropped when no position has been stored, and the invoke is skipped when the
        // click callback is null.
        position?.let {
            messageComponentClicked?.invoke(item!!, it)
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

    private fun bindText(messageComponentData: MessageComponentData.Document) {
        val text = messageComponentData.text
        // Null and empty text both hide the title; otherwise it is shown, filled from the HTML
        // text and made clickable, so a tap on the title also reaches onClick.
        if (text.isNullOrEmpty()) {
            textTextView.gone()
        } else {
            textTextView.show()
            textTextView.setHtmlTextWithoutLinkify(text)
            textTextView.isClickable = true
        }
    }

    private fun bindIconFileFormat(messageComponentData: MessageComponentData.Document) {
        // A null icon clears whatever image the view already shows, which may be from the previous
        // bind of a recycled holder.
        messageComponentData.iconResId?.let {
            fileIconImageView.setImageResource(it)
        } ?: fileIconImageView.setImageDrawable(null)
    }

    private fun bindProgressBar(messageComponentData: MessageComponentData.Document) {
        // isLoading is nullable: only an explicit true shows the bar, so null and false both hide
        // it.
        if (messageComponentData.isLoading == true) {
            fileSendingProgressBar.show()
        } else {
            fileSendingProgressBar.gone()
        }
    }

    private fun bindLongClickListener() {
        // One shared listener: it returns true to consume the press only when a message is bound,
        // and false before the first bind so the press is left unhandled.
        val longClickListener = View.OnLongClickListener {
            messageData?.let {
                onMessageComponentLongClickListener.invoke(
                    it.localId,
                    it.messageType,
                    it.isPending,
                    it.isError
                )
                true
            } ?: false
        }
        // Set on the child views too, so a long press that lands on any of them is handled the
        // same way as one on the container.
        rootContainer.setOnLongClickListener(longClickListener)
        textTextView.setOnLongClickListener(longClickListener)
        fileIconImageView.setOnLongClickListener(longClickListener)
        fileSendingProgressBar.setOnLongClickListener(longClickListener)
    }

}
