/*
 * Turns a message's place in its group and its content flags into bubble dimensions read from the
 * item view's Android resources. Each function reads those resources again on every call and keeps
 * no state, so callers can use them in any order while binding. Margins and corners depend on
 * elementInGroupType, and padding depends on whether the message has an image or a location.
 */
package kz.albevo.message.conversation.messages_list.presentation.common

import android.view.View
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.ElementInGroupType
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.presentation.model.ConversationCornerRadius
import kz.albevo.message.conversation.presentation.model.PaddingDataModel

internal object MessageBubbleUtils {

    /**
     * Resource ids for the default and reduced margin, corner and padding dimensions; the
     * functions below pick one of each pair.
     */
    private val defaultMarginResId = R.dimen.view_small_margin
    private val smallMarginResId = R.dimen.view_tiny_margin

    private val defaultCornerResId = R.dimen.items_message_corner
    private val smallCornerResId = R.dimen.items_message_bubble_corner_small

    private val defaultPaddingResId = R.dimen.view_medium_padding
    private val smallPaddingResId = R.dimen.view_tiny_padding

    /**
     * Returns the top and bottom margins in pixels: a Middle element gets the tiny margin on both
     * sides, and every other group type gets the small margin on both. toInt truncates the float
     * dimension, so 4.5 becomes 4.
     */
    fun getMargin(itemView: View, messageData: MessageData.Message): Pair<Int, Int> {
        val useTopSmallMargin = messageData.elementInGroupType == ElementInGroupType.Middle
        val useBottomSmallMargin = messageData.elementInGroupType == ElementInGroupType.Middle
        val resources = itemView.resources
        val topMargin = if (useTopSmallMargin) {
            resources.getDimension(smallMarginResId)
        } else {
            resources.getDimension(defaultMarginResId)
        }
        val bottomMargin = if (useBottomSmallMargin) {
            resources.getDimension(smallMarginResId)
        } else {
            resources.getDimension(defaultMarginResId)
        }

        return Pair(topMargin.toInt(), bottomMargin.toInt())
    }

    /**
     * Only Middle and Last shrink the left corner, and only Last gives the right corner the big
     * radius. Middle yields Small/Small, Last yields Small/Big and any other type yields
     * Big/Small, each holding a float pixel dimension.
     */
    fun getCorners(itemView: View, messageData: MessageData.Message): Pair<ConversationCornerRadius, ConversationCornerRadius> {
        val leftSmallOffset = (messageData.elementInGroupType == ElementInGroupType.Middle || messageData.elementInGroupType == ElementInGroupType.Last)
        val rightSmallOffset = messageData.elementInGroupType == ElementInGroupType.Last
        val resources = itemView.resources
        val leftCornerRadius = if (leftSmallOffset) {
            val leftSmallRadius = resources.getDimension(smallCornerResId)
            ConversationCornerRadius.Small(leftSmallRadius)
        } else {
            val leftBigRadius = resources.getDimension(defaultCornerResId)
            ConversationCornerRadius.Big(leftBigRadius)
        }
        val rightCornerRadius = if (rightSmallOffset) {
            val rightBigRadius = resources.getDimension(defaultCornerResId)
            ConversationCornerRadius.Big(rightBigRadius)
        } else {
            val rightSmallRadius = resources.getDimension(smallCornerResId)
            ConversationCornerRadius.Small(rightSmallRadius)
        }
        return Pair(leftCornerRadius, rightCornerRadius)
    }

    fun getPadding(itemView: View, messageData: MessageData.Message): PaddingDataModel {
        val resources = itemView.resources
        // Image or location content gets the tiny padding and anything else gets the medium one;
        // the float is truncated to Int after the choice.
        val padding = if (shouldUseSmallPadding(messageData)) {
            resources.getDimension(smallPaddingResId)
        } else {
            resources.getDimension(defaultPaddingResId)
        }.toInt()

        // The same value goes to the first parameter and to right.
        return PaddingDataModel(padding, right = padding)
    }

    private fun shouldUseSmallPadding(messageData: MessageData.Message): Boolean {
        return messageData.hasImage || messageData.hasLocation
    }
}
