/*
 * Shows a message's image component: it sizes the image view from the component, loads the preview
 * URL with rounded corners through an image request factory, and swaps between a progress
 * indicator, the image and an error layout. The holder passes itself as both progress listener and
 * result callback, so onProgressChanged, onSuccess and onError update the same views that the bind
 * prepared. Corner radii come from the bubble shape that MessageBubbleUtils reports for the
 * message, applied on the side given by its direction. Time and read status are drawn by the
 * shared time delegate with white status icons. A blank preview URL skips loading and shows the
 * error layout at once.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import kz.albevo.message.R
import kz.albevo.message.common.presentation.circularprogress.CircularProgressView
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.common.MessageBubbleUtils
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.conversation.presentation.model.ConversationCornerRadius
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoadStatus
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadProgressListener
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.model.Corners
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

/**
 * Progress below this value is ignored: a report of 15 leaves the bar as it was, while 20 and
 * above are drawn.
 */
private const val PROGRESS_MINIMAL_THRESHOLD_VALUE = 20

private val TAG: String = Logger.makeLogTag("MessageImageComponentViewHolder")

internal class MessageImageComponentViewHolder(
    parentView: ViewGroup,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val onMessageComponentClicked: ((component: MessageComponentData, position: Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val messageBubbleUtils: MessageBubbleUtils = MessageBubbleUtils
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Image>(
    parentView.inflate(R.layout.layout_message_image),
    MessageComponentType.Image
), ImageLoadProgressListener, ImageLoadManager.ImageLoaderCallback {

    private val progressBar =
        itemView.findViewById<CircularProgressView>(R.id.layout_message_image_progress_bar)
    private val imageView = itemView.findViewById<ImageView>(R.id.layout_message_image_view)
    private val errorLayout =
        itemView.findViewById<View>(R.id.layout_message_image_error_linear_layout)
    private val timeLabel = itemView.findViewById<TextView>(R.id.layout_message_image_time)


    // Resolved from resources on first use and cached for the holder's life, so rebinding does not
    // read the dimension again.
    private val smallCornerRadius: Float by lazy {
        itemView.resources.getDimension(R.dimen.items_message_image_corner_small)
    }

    private val defaultCornerRadius: Float by lazy {
        itemView.resources.getDimension(R.dimen.items_message_image_corner)
    }


    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Image,
        position: Int
    ) {
        bindImage(messageData, messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    override fun onProgressChanged(status: ImageLoadStatus, progress: Int, elapsedTime: Long) {
        if (progress < PROGRESS_MINIMAL_THRESHOLD_VALUE) return

        progressBar.setProgress(progress)
    }

    override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
        // A loaded image makes the row tappable again, undoing an earlier onError on this recycled
        // holder.
        itemView.isClickable = true
        progressBar.hide()
        errorLayout.gone()
    }

    override fun onError(exception: Exception, elapsedTime: Long, isFromCache: Boolean) {
        // A failed load turns taps off, so the click callback is not reached for an image that
        // failed; the next bind's setOnClickListener makes the view clickable again.
        itemView.isClickable = false
        progressBar.hide()
        showError()
        exception?.let { Logger.e(TAG, it.localizedMessage, it) }
    }

    private fun bindClickListener(
        messageComponentData: MessageComponentData.Image,
        position: Int
    ) {
        // The lambda captures this bind's component and position, so each rebind replaces the
        // listener instead of reading stored fields.
        itemView.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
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
            textView = timeLabel,
            sendRes = R.drawable.ic_conversation_item_status_send_white,
            readRes = R.drawable.ic_conversation_item_status_read_white
        )
    }


    private fun bindImage(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Image
    ) {
        // A blank URL is treated like an empty one: both go straight to the error layout and no
        // request is made.
        messageComponentData.previewUrl.takeIf { it.isNotBlank() }?.let {
            // The layout params are changed in place before the load, so the view takes the
            // component's size while the image is still loading.
            imageView.layoutParams.apply {
                height = messageComponentData.imageSize.height
                width = messageComponentData.imageSize.width
            }
            progressBar.show()
            // Starts indeterminate; progress reports at or above the threshold then set a value.
            progressBar.isIndeterminate = true
            loadImage(it, messageData)
        } ?: kotlin.run {
            showError()
        }
    }

    private fun loadImage(imageUrl: String, messageData: MessageData.Message) {
        // Shown again here because showError hides the image view, and a recycled holder may still
        // carry that state.
        imageView.show()
        val corners = getCorners(messageData)

        // Only the original image is requested, center-cropped, with an error drawable and
        // per-corner radii; this holder receives both the progress updates and the final result.
        imageLoadManager.load(imageUrl)
            .getOriginalOnly()
            .progressListener(this)
            .errorResource(R.drawable.bg_message_item_empty_image)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(
                radiusTopLeft = corners.topLeftCorner,
                radiusTopRight = corners.topRightCorner,
                radiusBottomRight = corners.bottomRightCorner,
                radiusBottomLeft = corners.bottomLeftCorner
            )
            .into(imageView, this)

    }

    // Only the corners on the sender's side follow the bubble shape; the others keep the default radius.
    private fun getCorners(messageData: MessageData.Message): Corners {
        // All four corners start at the default radius, and a direction other than Incoming or
        // Outgoing leaves them that way.
        var topLeftCorner = defaultCornerRadius
        var topRightCorner = defaultCornerRadius
        var bottomRightCorner = defaultCornerRadius
        var bottomLeftCorner = defaultCornerRadius

        val (outputCorner, bottomCorner) = messageBubbleUtils.getCorners(
            itemView,
            messageData
        )

        // Example: for an incoming message whose bubble reports Big for the outer corner and
        // another variant for the bottom, topLeft gets the default radius and bottomLeft the small
        // one, while both right corners stay at the default.
        val outputCornerSize = getImageCornerSize(outputCorner)
        val bottomCornerSize = getImageCornerSize(bottomCorner)

        when (messageData.messageDirectionType) {
            MessageDirectionType.Incoming -> {
                topLeftCorner = outputCornerSize
                bottomLeftCorner = bottomCornerSize
            }
            MessageDirectionType.Outgoing -> {
                topRightCorner = outputCornerSize
                bottomRightCorner = bottomCornerSize
            }
            else -> { }
        }

        return Corners(
            topLeftCorner,
            topRightCorner,
            bottomRightCorner,
            bottomLeftCorner
        )
    }

    // Only Big maps to the default radius; every other variant maps to the small one.
    private fun getImageCornerSize(cornerRadius: ConversationCornerRadius): Float {
        return when (cornerRadius) {
            is ConversationCornerRadius.Big -> defaultCornerRadius
            else -> smallCornerRadius
        }
    }

    // Leaves the progress bar alone: onError hides it itself, and the blank-URL path in bindImage
    // never shows it.
    private fun showError() {
        errorLayout.show()
        imageView.hide()
    }

}
