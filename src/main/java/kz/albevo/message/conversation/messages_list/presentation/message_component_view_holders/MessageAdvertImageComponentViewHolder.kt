/*
 * Renders an advert-image message component as a title, a remote image and the message time and
 * status. onBind runs four binders in turn, and the holder passes itself as the loader callback in
 * bindImage. That way onSuccess and onError decide whether the loaded image or the placeholder
 * "plug" view is shown. Taps on the title, image or plug all report the same component data and
 * adapter position to the constructor callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.inflate

/**
 * Passes its layout and the AdvertImage component type to the base holder, and implements
 * ImageLoaderCallback so load results come back to this instance.
 */
internal class MessageAdvertImageComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: (MessageComponentData, Int) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory,
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.AdvertImage>(
    itemView = parentView.inflate(R.layout.layout_message_advert_image),
    messageComponentType = MessageComponentType.AdvertImage

), ImageLoadManager.ImageLoaderCallback {

    private val titleTextView: TextView =
        itemView.findViewById(R.id.layout_message_advert_image_text)

    private val imageImageView: ImageView =
        itemView.findViewById(R.id.layout_message_advert_image_view)

    /**
     * Fallback view shown in place of imageImageView when loading fails; the two views swap
     * visibility in onSuccess and onError.
     */
    private val imagePlugImageView: ImageView =
        itemView.findViewById(R.id.layout_message_advert_image_plug_view)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_advert_image_time)

    /**
     * Title, image, time and click listeners are rebound on every bind, so a recycled holder takes
     * nothing from its previous message except the image/plug visibility left by the last load
     * result.
     */
    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.AdvertImage,
        position: Int
    ) {
        bindTitle(messageComponentData)
        bindImage(messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    /**
     * A successful load hides the plug and shows the image; the bitmap itself is placed by the
     * loader through into().
     */
    override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
        imagePlugImageView.visibility = View.GONE
        imageImageView.visibility = View.VISIBLE
    }

    /**
     * A failed load does the reverse: the plug becomes visible and the image view is removed from
     * layout with GONE.
     */
    override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
        imagePlugImageView.visibility = View.VISIBLE
        imageImageView.visibility = View.GONE
    }

    private fun bindTitle(messageComponentData: MessageComponentData.AdvertImage) {
        titleTextView.setTextAndVisibility(messageComponentData.advertTitle)
    }

    /**
     * Each of the three views gets the same callback, so whichever view is visible, a tap reports
     * the component and the position captured at bind time.
     */
    private fun bindClickListener(
        messageComponentData: MessageComponentData.AdvertImage,
        position: Int
    ) {
        titleTextView.setOnClickListener {
            onMessageComponentClicked(messageComponentData, position)
        }
        imageImageView.setOnClickListener {
            onMessageComponentClicked(messageComponentData, position)
        }
        imagePlugImageView.setOnClickListener {
            onMessageComponentClicked(messageComponentData, position)
        }
    }

    /**
     * Unlike the agent advert holder, this one passes white send and read status drawables
     * explicitly. shouldShowTime comes from the base holder and decides from the component whether
     * the time is drawn.
     */
    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
            time = messageData.createdAt,
            isRead = messageData.isRead,
            isPending = messageData.isPending,
            isError = messageData.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = messageData.messageDirectionType,
            textView = timeTextView,
            sendRes = R.drawable.ic_conversation_item_status_send_white,
            readRes = R.drawable.ic_conversation_item_status_read_white
        )
    }

    /**
     * The URL is handed to the loader as is, with no blank check. Any failure surfaces through
     * onError.
     */
    private fun bindImage(messageComponentData: MessageComponentData.AdvertImage) {
        val imageUrl = messageComponentData.imageUrl

        imageLoadManager
            .load(imageUrl)
            .into(imageImageView, this)
    }
}
