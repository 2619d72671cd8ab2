/*
 * Base class for holders of single message components. Subclasses fill the view in onBind, and
 * then bind sets the view's top and bottom margins from its place in a group (First, Middle, Last
 * or Single). Spacing in dp comes from the component's style padding when it is set, or else from
 * a default for the component type. That value is turned into pixels and written into the view's
 * MarginLayoutParams. For Middle and Last components, the top spacing also depends on whether the
 * previous component defines a bottom padding, and unbind only forwards to the onUnbind hook.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import kz.albevo.message.conversation.messages_list.domain.model.ElementInGroupType
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.domain.model.component.MessageComponentType

/**
 * itemView must already carry MarginLayoutParams, since every spacing step casts its layoutParams
 * to that type.
 */
abstract class MessageComponentViewHolder<M : MessageData, C : MessageComponentData>(
    val itemView: View,
    val messageComponentType: MessageComponentType
) {

    protected abstract fun onBind(messageData: M, messageComponentData: C, position: Int)

    protected open fun onUnbind() = Unit

    /**
     * Helper for subclasses that is true only for the Last or Single element of a group.
     */
    protected fun shouldShowTime(componentData: MessageComponentData) =
        componentData.elementInGroupType == ElementInGroupType.Last ||
                componentData.elementInGroupType == ElementInGroupType.Single

    /**
     * onBind runs before the margins are written, so these margins replace any top or bottom
     * margin the subclass set on the same params.
     */
    fun bind(messageData: M, messageComponentData: C, position: Int) {
        onBind(messageData, messageComponentData, position)
        // Any other group type writes no margin, so a reused view keeps the margins from its
        // previous bind.
        when (messageComponentData.elementInGroupType) {
            ElementInGroupType.First -> setFirstComponentSpacing(
                itemView, messageData, messageComponentData
            )
            ElementInGroupType.Middle -> setMiddleComponentSpacing(itemView, messageComponentData)
            ElementInGroupType.Last -> setLastComponentSpacing(
                itemView, messageData, messageComponentData
            )
            ElementInGroupType.Single -> setSingleComponentSpacing(
                itemView, messageData, messageComponentData
            )
            else -> Unit
        }
    }

    fun unbind() {
        onUnbind()
    }

    private fun setFirstComponentSpacing(
        view: View, messageData: MessageData, messageComponentData: MessageComponentData
    ) {
        // A system message's First component keeps whatever margins its params already hold.
        if (isSystemMessage(messageData)) return
        setTopMargin(view, view.convertDpToPx(getFirstComponentTopSpacing(messageComponentData)))
        // The bottom is zeroed, so the gap to the next component comes only from that component's
        // top margin.
        setBottomMargin(view, view.convertDpToPx(0))
    }


    private fun setLastComponentSpacing(
        view: View, messageData: MessageData, messageComponentData: MessageComponentData
    ) {
        // Unlike First and Single, the top margin is set even for a system message; only the
        // bottom margin is skipped.
        setTopMargin(view, view.convertDpToPx(getLastComponentTopSpacing(messageComponentData)))

        if (isSystemMessage(messageData)) return
        setBottomMargin(view, view.convertDpToPx(getLastComponentBottomSpacing(messageComponentData)))
    }

    private fun setSingleComponentSpacing(
        view: View, messageData: MessageData, messageComponentData: MessageComponentData
    ) {
        if (isSystemMessage(messageData)) return
        // A lone component takes First's top rule and Last's bottom rule.
        setTopMargin(view, view.convertDpToPx(getFirstComponentTopSpacing(messageComponentData)))
        setBottomMargin(view, view.convertDpToPx(getLastComponentBottomSpacing(messageComponentData)))
    }

    /**
     * No system message check is made here, so Middle components always get both margins.
     */
    private fun setMiddleComponentSpacing(view: View, messageComponentData: MessageComponentData) {
        setTopMargin(view, view.convertDpToPx(getMiddleComponentTopSpacing(messageComponentData)))
        setBottomMargin(view, view.convertDpToPx(0))
    }

    private fun isSystemMessage(messageData: MessageData): Boolean =
        messageData is MessageData.Message && messageData.isSystemMessage


    private fun setTopMargin(view: View, margin: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = margin
        }
    }

    private fun setBottomMargin(view: View, margin: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = margin
        }
    }

    private fun View.convertDpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        // Integer math truncates the result: 8 dp at 420 dpi gives 8 * 420 / 160 = 21 px, and 2 dp
        // gives 840 / 160 = 5 px.
        return dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }

    /**
     * The style's top padding wins; with none set, the type default applies, for example 16 for a
     * button.
     */
    private fun getFirstComponentTopSpacing(messageComponentData: MessageComponentData): Int {
        val currentTopSpacing = getCurrentComponentTopSpacing(messageComponentData)
        return currentTopSpacing
            ?: getDefaultSpacing(component = messageComponentData)
    }

    // If the previous component defines a bottom padding, the missing top padding counts as zero
    private fun getLastComponentTopSpacing(
        messageComponentData: MessageComponentData
    ): Int {
        var currentTopSpacing = getCurrentComponentTopSpacing(messageComponentData)
        val previousBottomSpacing = getPreviousComponentBottomSpacing(
            messageComponentData.previousMessageComponentData
        )
        // Example: with no top padding and a previous bottom padding of 4, the top is 0; with no
        // previous bottom padding either, an image gets the default of 2.
        previousBottomSpacing?.let { currentTopSpacing = currentTopSpacing ?: 0 }
        return currentTopSpacing ?: getDefaultSpacing(messageComponentData)
    }

    private fun getLastComponentBottomSpacing(messageComponentData: MessageComponentData): Int {
        // Bottom spacing ignores style padding and always uses the type default.
        return getDefaultSpacing(messageComponentData)
    }

    /**
     * Same rule as the Last top spacing; with no previous component the previous bottom is null,
     * so a missing top padding falls back to the default.
     */
    private fun getMiddleComponentTopSpacing(messageComponentData: MessageComponentData): Int {
        var currentTopSpacing = getCurrentComponentTopSpacing(messageComponentData)
        val previousComponentData = messageComponentData.previousMessageComponentData
        val previousBottomSpacing = getPreviousComponentBottomSpacing(previousComponentData)
        previousBottomSpacing?.let { currentTopSpacing = currentTopSpacing ?: 0 }
        return currentTopSpacing ?: getDefaultSpacing(messageComponentData)
    }

    /**
     * A null component type falls into the else branch and gives DEFAULT_SPACING.
     */
    private fun getDefaultSpacing(
        component: MessageComponentData
    ) = when (getCurrentComponentType(component)) {
        MessageComponentType.Button, MessageComponentType.ExtendedButton, MessageComponentType.ActionButton -> DEFAULT_BUTTON_SPACING
        MessageComponentType.Image, MessageComponentType.Location -> DEFAULT_IMAGE_LOCATION_SPACING
        else -> DEFAULT_SPACING
    }

    private fun paddingTop(messageComponentData: MessageComponentData): Int? =
        messageComponentData.style.padding?.paddingTop

    /**
     * Takes a nullable component because there may be no previous one; a null at any step of the
     * chain yields null.
     */
    private fun paddingBottom(messageComponentData: MessageComponentData?): Int? =
        messageComponentData?.style?.padding?.paddingBottom

    private fun getCurrentComponentTopSpacing(component: MessageComponentData): Int? {
        return paddingTop(component)
    }

    private fun getPreviousComponentBottomSpacing(
        previousComponentData: MessageComponentData?
    ): Int? = paddingBottom(previousComponentData)

    private fun getCurrentComponentType(
        component: MessageComponentData?
    ) = component?.messageComponentType
}
