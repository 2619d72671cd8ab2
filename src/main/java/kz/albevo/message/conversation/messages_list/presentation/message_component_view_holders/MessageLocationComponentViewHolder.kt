/*
 * Renders a location component of a chat message as a map image with the message time beside it.
 * The map view comes from a Koin-resolved wrapper and is attached once at construction. Each
 * onBind stores the message, asks the wrapper to show the geo point at a fixed pixel size with
 * per-corner radii, renders time and status through the delegate, and replaces the click handler.
 * The long-click listener is set once in init and reads the stored message when pressed, so it
 * always reports the most recently bound message. Corner radii follow the bubble shape that
 * MessageBubbleUtils returns for the message's direction.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.TextView

import kz.albevo.map.di.YANDEX_MAP_IMAGE
import kz.albevo.map.domain.model.MapImageViewParams
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.common.MessageBubbleUtils
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.conversation.presentation.model.ConversationCornerRadius
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.util.domain.model.Corners
import kz.albevo.sdk.util.extension.view.inflate

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class MessageLocationComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((MessageComponentData, Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val messageBubbleUtils: MessageBubbleUtils = MessageBubbleUtils,
    private val onMessageComponentLongClickListener: (String, MessageType, Boolean, Boolean) -> Unit
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Location>(
    parentView.inflate(R.layout.layout_message_location),
    MessageComponentType.Location
), KoinComponent {
    /**
     * Null until the first onBind; the long-click listener registered in init reads it at press
     * time instead of capturing a value.
     */
    private var messageData: MessageData.Message? = null

    /**
     * Resolved by the YANDEX_MAP_IMAGE qualifier with the item's context as parameter, giving one
     * wrapper per holder whose view is reused across binds.
     */
    private val mapViewWrapper: MapViewWrapper = get(
        named(YANDEX_MAP_IMAGE)
    ) { parametersOf(itemView.context) }

    private val rootContainer: ViewGroup =
        itemView.findViewById(R.id.layout_message_location_root_container)

    private val mapContainer: ViewGroup =
        itemView.findViewById(R.id.layout_message_location_map_container)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_location_time)

    /**
     * Both radii are read from resources lazily, on the first corner computation during a bind.
     */
    private val smallCornerRadius by lazy {
        itemView.resources.getDimension(R.dimen.items_message_image_corner_small)
    }

    private val defaultCornerRadius by lazy {
        itemView.resources.getDimension(R.dimen.items_message_image_corner)
    }

    /**
     * Runs after the property initializers above because it follows them in the class body; moved
     * above them, it would reach mapViewWrapper and the containers before they are set.
     */
    init {
        initMapView()
        bindLongClickListener()
    }


    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Location,
        position: Int
    ) {
        // Stored before the other binds so a long press on a recycled holder reports this message,
        // not the previous one.
        this.messageData = messageData

        bindMap(messageData, messageComponentData)
        bindTime(messageData, messageComponentData)
        // Replaced on every bind so the click carries the current component and adapter position;
        // with a null callback the click does nothing.
        bindClickListener(messageComponentData, position)
    }

    private fun initMapView() {
        val mapView = mapViewWrapper.getView()
        // Added only once per holder; later binds change only what the wrapper displays, not the
        // view tree.
        mapContainer.addView(
            mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun bindMap(messageData: MessageData.Message, messageComponentData: MessageComponentData.Location) {
        mapViewWrapper.showGeoPoint(messageComponentData.geoPoint, getMapParameters(messageData))
    }

    private fun getMapParameters(messageData: MessageData.Message): MapImageViewParams {
        // The size is fixed in pixels (650 x 260), not taken from the container's measured size.
        return MapImageViewParams(MAP_WIDTH_PX, MAP_HEIGHT_PX, getCorners(messageData))
    }

    // Only the corners on the bubble's side follow the bubble shape; the rest stay at the default radius
    private fun getCorners(messageData: MessageData.Message): Corners {
        // All four corners start at the default radius, and only the two on the message's side are
        // overwritten below.
        var topLeft = defaultCornerRadius
        var topRight = defaultCornerRadius
        var bottomLeft = defaultCornerRadius
        var bottomRight = defaultCornerRadius

        // The first value of the pair sets the top corner and the second the bottom corner on the
        // message's side.
        val (leftBubbleCornerRadius, rightBubbleCornerRadius) = messageBubbleUtils.getCorners(itemView, messageData)

        val leftImageCornerRadius = getImageCornerSize(leftBubbleCornerRadius)
        val rightImageCornerRadius = getImageCornerSize(rightBubbleCornerRadius)

        // Example: an incoming message whose pair is (Big, other) gets topLeft = default,
        // bottomLeft = small, and both right corners default; outgoing applies the same values to
        // the right corners.
        when (messageData.messageDirectionType) {
            MessageDirectionType.Incoming -> {
                topLeft = leftImageCornerRadius
                bottomLeft = rightImageCornerRadius
            }
            MessageDirectionType.Outgoing -> {
                topRight = leftImageCornerRadius
                bottomRight = rightImageCornerRadius
            }
        }

        return Corners(
            topLeftCorner = topLeft,
            topRightCorner = topRight,
            bottomRightCorner = bottomRight,
            bottomLeftCorner = bottomLeft
        )
    }

    /**
     * Only Big maps to the default radius; every other variant maps to the small one.
     */
    private fun getImageCornerSize(cornerRadius: ConversationCornerRadius): Float {
        return when (cornerRadius) {
            is ConversationCornerRadius.Big -> defaultCornerRadius
            else -> smallCornerRadius
        }
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
        // White status icons are passed explicitly; the text holder omits these arguments and gets
        // the delegate's defaults.
        messageTimeRenderDelegate.bind(
            time = messageData.createdAt,
            isRead = messageData.isRead,
            isPending = messageData.isPending,
            isError = messageData.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = messageData.messageDirectionType,
            textView = timeTextView,
            readRes = R.drawable.ic_conversation_item_status_read_white,
            sendRes = R.drawable.ic_conversation_item_status_send_white,
            pendingRes = R.drawable.ic_message_pending_white
        )
    }

    private fun bindClickListener(
        messageComponentData: MessageComponentData,
        position: Int
    ) {
        itemView.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
    }

    private fun bindLongClickListener() {
        rootContainer.setOnLongClickListener {
            // Before any bind the press is not consumed (false); otherwise the callback runs and
            // the press is consumed.
            val messageData = this.messageData ?: return@setOnLongClickListener false

            onMessageComponentLongClickListener(
                messageData.localId,
                messageData.messageType,
                messageData.isPending,
                messageData.isError
            )
            return@setOnLongClickListener true
        }
    }
}
