/*
 * Binds a chat message into a bubble built from component views. Each bind first hands the holders
 * from the previous bind back to a shared pool. It then styles the bubble and borrows one
 * component holder per message component from the pool. The borrowed holders are kept in a list so
 * onRecycle can unbind them and return them to the pool. Margins, corner radii and padding come
 * from MessageBubbleUtils, while color, gravity, width and the parent's side padding are chosen
 * here. Each shown component is reported through onMessageComponentShown along with the adapter
 * position.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.conversation.messages_list.presentation.MessageComponentViewHoldersPool
import kz.albevo.message.conversation.messages_list.presentation.common.MessageBubbleUtils
import kz.albevo.message.conversation.messages_list.presentation.common.MessageBubbleView
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.sdk.util.extension.view.inflate

internal class MessageBubbleViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentShown: (MessageComponentPositionData) -> Unit,
    private val messageComponentViewHoldersPool: MessageComponentViewHoldersPool,
    private val messageBubbleUtils: MessageBubbleUtils = MessageBubbleUtils
) : MessageViewHolder<MessageData.Message>(parentView.inflate(R.layout.item_message_bubble)) {

    private val bubbleContainer: MessageBubbleView = itemView.findViewById(R.id.conversation_message_bubble)
    /**
     * Holds the holders borrowed during the current bind; a holder stays in this list until the
     * next onRecycle.
     */
    private val messageComponentViewHolders =
        mutableListOf<MessageComponentViewHolder<MessageData.Message, MessageComponentData>>()

    private val screenWidthInPx: Int
    private val deviceDensity: Float

    /**
     * Screen width and density are read once, when the holder is created, and feed calculateWidth.
     */
    init {
        itemView.context.resources.displayMetrics.apply {
            screenWidthInPx = widthPixels
            deviceDensity = density
        }
    }

    override fun onBind(messageData: MessageData.Message, position: Int) {
        // A rebind of the same holder (e.g. on a status change) first clears what the last bind added.
        onRecycle()
        itemView.context.resources.apply {
            // applyBubbleStyle replaces bubbleContainer's layout params, so it must run before
            // setMargin, which edits those params in place; in the other order the margins would
            // be lost.
            applyBubbleStyle(this, messageData)
            setMargin(itemView, messageData)
            setCorners(itemView, messageData)
            setPadding(itemView, messageData)
        }
        // Components are bound last, inside the bubble that has already been styled.
        bindComponents(messageData)
    }

    /**
     * Views are removed from the container before their holders go back to the pool, so a view
     * handed out again has no parent when another bubble adds it.
     */
    override fun onRecycle() {
        bubbleContainer.apply {
            removeAllViews()
            measure(0, 0)
        }
        messageComponentViewHolders.apply {
            forEach { holder ->
                holder.unbind()
                messageComponentViewHoldersPool.releaseMessageComponentViewHolder(holder)
            }
            // Clearing the list stops a later recycle from unbinding or releasing the same holders
            // a second time.
            clear()
        }
    }

    private fun bindComponents(messageData: MessageData.Message) {
        // The position is read once and shared by every component of this message.
        val position = adapterPosition
        messageData.messageComponents.forEach { messageComponentData ->
            val componentType = messageComponentData.messageComponentType
            // The unchecked cast assumes the holder the pool returns for this type accepts Message
            // data; a mismatch would only fail later, when the holder uses its parameters.
            @Suppress("UNCHECKED_CAST")
            val messageComponentViewHolder = messageComponentViewHoldersPool.getMessageComponentViewHolder(
                bubbleContainer, componentType
            ) as MessageComponentViewHolder<MessageData.Message, MessageComponentData>

            messageComponentViewHolders.add(messageComponentViewHolder)

            // Binding sets the component view's margins before that view is added to the container
            // below.
            messageComponentViewHolder.bind(messageData, messageComponentData, position)

            val componentView = messageComponentViewHolder.itemView
            bubbleContainer.addView(componentView)
            val componentPositionData = MessageComponentPositionData(messageComponentData, position)
            // This is called once per component on every bind, so binding the same message again
            // reports its components again.
            onMessageComponentShown.invoke(componentPositionData)
        }
    }

    private fun setMargin(itemView: View, messageData: MessageData.Message) {
        val (topMargin, bottomMargin) = messageBubbleUtils.getMargin(itemView, messageData)
        getBubbleLayoutParams().apply {
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
        }
    }

    private fun setCorners(itemView: View, messageData: MessageData.Message) {
        val (topCornerRadius, bottomCornerRadius) = messageBubbleUtils.getCorners(itemView, messageData)
        // Only one side's corners are set: the right side for outgoing messages and the left side
        // for every other direction; the opposite side keeps its current values.
        when (messageData.messageDirectionType) {
            MessageDirectionType.Outgoing -> {
                bubbleContainer.topRightCorner = topCornerRadius.radius
                bubbleContainer.bottomRightCorner = bottomCornerRadius.radius
            }
            else -> {
                bubbleContainer.topLeftCorner = topCornerRadius.radius
                bubbleContainer.bottomLeftCorner = bottomCornerRadius.radius
            }
        }
    }

    private fun setPadding(itemView: View, messageData: MessageData.Message) {
        messageBubbleUtils.getPadding(itemView, messageData).let { padding ->
            bubbleContainer.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        }
    }

    private fun getBubbleLayoutParams() = bubbleContainer.layoutParams as FrameLayout.LayoutParams

    private fun applyBubbleStyle(
        resources: Resources,
        messageData: MessageData.Message
    ) = resources.run {
        // Interactive is checked first, so an interactive outgoing message is still transparent;
        // for incoming and outgoing messages the two padding dimensions swap sides, and they are
        // applied to the bubble's parent.
        val (color, startPadding, endPadding) = when {
            messageData.isInteractive -> Triple(
                R.color.message_transparent_color,
                R.dimen.item_message_basic_any_side_margin,
                R.dimen.view_no_padding
            )
            messageData.messageDirectionType == MessageDirectionType.Outgoing -> Triple(
                R.color.message_conversation_item_bubble_out,
                R.dimen.item_message_basic_any_side_margin,
                R.dimen.view_medium_padding
            )
            else -> Triple(
                R.color.message_conversation_item_bubble_in,
                R.dimen.view_medium_padding,
                R.dimen.item_message_basic_any_side_margin
            )
        }
        (bubbleContainer.parent as View).setPadding(
            getDimensionPixelOffset(startPadding), 0, getDimensionPixelOffset(endPadding), 0
        )

        bubbleContainer.layoutParams = createStyledBubbleLayoutParams(messageData)
        // A background from the message style overrides the color resource chosen above.
        bubbleContainer.bubbleColor =
            messageData.messageStyle.background ?: ResourcesCompat.getColor(this, color, null)
    }

    private fun createStyledBubbleLayoutParams(
        messageData: MessageData.Message
    ): FrameLayout.LayoutParams {
        val gravity = when (messageData.messageDirectionType) {
            MessageDirectionType.Outgoing -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
        // WRAP_CONTENT is -2 and MATCH_PARENT is -1. Values below -2 become WRAP_CONTENT, -2 and
        // -1 pass through unchanged, and 0 or more are treated as dp by calculateWidth.
        val width = when (messageData.messageStyle.bubbleWidth) {
            in Int.MIN_VALUE until LayoutParams.WRAP_CONTENT -> LayoutParams.WRAP_CONTENT
            in LayoutParams.WRAP_CONTENT until 0 -> messageData.messageStyle.bubbleWidth
            else -> calculateWidth(messageData.messageStyle.bubbleWidth)
        }
        return FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT).apply { this.gravity = gravity }
    }

    /**
     * Example: at density 2.0, 150 dp gives 300 px; 200 dp gives 400 px, which on a 360 px wide
     * screen becomes MATCH_PARENT.
     */
    private fun calculateWidth(widthInDp: Int) =
        (deviceDensity * widthInDp).toInt().run {
            when {
                this >= screenWidthInPx -> LayoutParams.MATCH_PARENT
                else -> this
            }
        }
}
