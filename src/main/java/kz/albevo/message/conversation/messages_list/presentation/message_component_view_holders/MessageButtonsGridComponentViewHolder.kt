/*
 * Renders a grid-style message component as a set of tappable buttons, one for each entry in the
 * component's button list. Each button is inflated from its own layout, then given its text,
 * optional icon and a rounded, outlined, rippling background. onBind only appends buttons to the
 * container and onUnbind empties it, so a recycled holder must be unbound before it is bound again
 * or its old buttons stay in place. Button styles may leave their text and border colors unset,
 * and then the theme accent color is used.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentButton
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.setVisible

class MessageButtonsGridComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: MessageComponentOnClickListener,
    private val imageLoadManager: ImageLoaderRequestFactory
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.ButtonsGrid>(
    parentView.inflate(R.layout.layout_message_buttons_grid),
    MessageComponentType.ButtonsGrid
) {

    /**
     * Lazy because it needs the item view's context and should be resolved only once per holder,
     * on first bind.
     */
    private val defaultAccentColor by lazy {
        ContextCompat.getColor(itemView.context, R.color.message_app_accent)
    }

    /**
     * Holds the color resolved from the theme's ripple attribute through
     * getDefaultBackgroundRippleColorId.
     */
    private val defaultBackgroundRippleColor by lazy {
        ContextCompat.getColor(itemView.context, getDefaultBackgroundRippleColorId())
    }

    private val defaultBackgroundRadius by lazy {
        itemView.resources.getDimension(R.dimen.items_message_buttons_corner)
    }

    private val defaultStrokeWidth by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.button_background_stroke)
    }

    private val container: ViewGroup =
        itemView.findViewById(R.id.layout_message_buttons_grid_container)

    /**
     * The click callback gets the button's index within this component's button list, not the
     * adapter position.
     */
    override fun onBind(messageData: MessageData.Message, messageComponentData: MessageComponentData.ButtonsGrid, position: Int) {
        messageComponentData.buttons.forEachIndexed { componentIndex, messageComponentButton ->
            val buttonView = createAndBindButtonView(messageComponentButton)

            buttonView.setOnClickListener {
                onMessageComponentClicked(messageComponentData, componentIndex)
            }

            container.addView(buttonView)
        }
    }

    /**
     * Undoes the appending done in onBind, so a recycled holder starts from an empty container.
     */
    override fun onUnbind() {
        container.removeAllViews()
    }

    /**
     * Inflates into the container so layout params match, but the view is only attached later by
     * onBind's addView.
     */
    private fun createAndBindButtonView(messageComponentButton: MessageComponentButton): View {
        val buttonView = container.inflate(R.layout.item_message_bot_button)

        bindTextView(buttonView, messageComponentButton)
        bindImageView(buttonView, messageComponentButton)
        bindContainer(buttonView, messageComponentButton)

        return buttonView
    }

    private fun bindTextView(rootView: View, messageComponentButton: MessageComponentButton) {
        val textView: TextView = rootView.findViewById(R.id.item_message_bot_button_text_view)
        textView.text = messageComponentButton.text
        textView.setTextColor(messageComponentButton.style.textColor ?: defaultAccentColor)
    }

    private fun bindImageView(rootView: View, messageComponentButton: MessageComponentButton) {
        val imageView: ImageView = rootView.findViewById(R.id.item_message_bot_button_image_view)
        // A blank icon URL hides the image view, while the load request is still issued.
        imageView.setVisible(messageComponentButton.icon.url.isNotBlank())

        imageLoadManager
            .load(messageComponentButton.icon.url)
            .into(imageView)
    }

    /**
     * Border color falls back to the accent color, but the background color is passed on as given,
     * including null.
     */
    private fun bindContainer(rootView: View, messageComponentButton: MessageComponentButton) {
        rootView.background = BackgroundColorDrawableFactory(
            defaultBackgroundRadius,
            strokeWidth = defaultStrokeWidth,
            strokeColor = messageComponentButton.style.borderColor ?: defaultAccentColor,
            color = messageComponentButton.style.backgroundColor
        ).apply { rippleColor = defaultBackgroundRippleColor }.createDrawable()
    }

    /**
     * Resolves the theme's highlight attribute, following references, and returns the color
     * resource ID it points to.
     */
    private fun getDefaultBackgroundRippleColorId(): Int {
        val defaultBackgroundRippleColor = TypedValue()
        itemView.context.theme
            .resolveAttribute(android.R.attr.colorControlHighlight, defaultBackgroundRippleColor, true)

        return defaultBackgroundRippleColor.resourceId
    }

}
