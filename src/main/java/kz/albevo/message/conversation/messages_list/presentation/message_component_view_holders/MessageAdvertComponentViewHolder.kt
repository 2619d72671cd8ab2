/*
 * Renders an advert attached to a chat message inside a recycled list row: photo, optional service
 * icon, title, price, description, a status badge or star rating, quote spacing, a call button and
 * the time label. onBind runs a fixed sequence of bind helpers. Most helpers set both the shown
 * and the hidden state of their views, so a holder reused for another advert keeps little from the
 * previous one. Two steps share views: the badge step and the rating step both drive the status
 * label, and the title's colour and line limit are set in separate steps. Content clicks go to the
 * optional component callback with the adapter position, while the call button passes the phones,
 * advert id and a fixed location string.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.AdvertMessageComponentAdvertStatus
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

/**
 * Top and bottom margin of the content block when the message carries no quote.
 */
private const val EMPTY_QUOTE_MARGIN = 0
/**
 * Passing resource id 0 to setImageResource clears the image view.
 */
private const val NO_IMAGE_RES_ID = 0
/**
 * Sent as the location argument of callClickListener on every call-button click.
 */
private const val LOCATION_PARAM = "messages"
/**
 * Title line limit while the rating bar is visible, leaving room for the bar.
 */
private const val MAX_TITLE_LINES_FOR_RATING = 1

/**
 * The nullable onMessageComponentClicked means content taps do nothing when no callback is given,
 * while callClickListener is always invoked on call-button taps.
 */
class MessageAdvertComponentViewHolder(
    parentView: ViewGroup,
    private val callClickListener: (phones: List<String>, advertId: Long, location: String) -> Unit,
    private val onMessageComponentClicked: ((MessageComponentData, Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Advert>(
    parentView.inflate(R.layout.layout_message_any_preview),
    MessageComponentType.Advert
) {
    private val titleTextView: TextView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_model)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_item_conversation_message_any_preview_time_view)
    private val priceTextView: TextView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_price)
    private val descriptionTextView: TextView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_description)
    private val advertStatusTextView: TextView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_advert_status)
    private val advertImageView: ImageView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_image)
    private val serviceIconImageView: ImageView = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_service_icon)
    private val quoteView: View = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_quote)
    private val advertContentView: View = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_content)
    private val callButtonView: View = itemView.findViewById(R.id.layout_item_conversation_message_preview_link_button)
    private val ratingBar: RatingBar = itemView.findViewById(R.id.layout_item_conversation_message_rating)
    /**
     * Read once from the freshly inflated layout before any bind changes it, so bindRating can
     * restore the layout's own limit after a rating row is recycled.
     */
    private val defaultTitleMaxLines: Int = titleTextView.maxLines

    /**
     * Resolved on first use and then cached; the same pixel size serves as both top and bottom
     * margin when a quote is shown.
     */
    private val quoteVisibleMargin: Int by lazy {
        itemView.resources.getDimensionPixelSize(R.dimen.items_message_preview_quote_width)
    }
    /**
     * Shared by the advert photo and the service icon so both get the same rounded corners.
     */
    private val cornerRadius: Float by lazy {
        itemView.resources.getDimension(R.dimen.items_message_image_corner_small)
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Advert,
        position: Int
    ) {
        bindAdvertImage(messageComponentData)
        bindServiceIconImage(messageComponentData)
        bindTitle(messageComponentData)
        bindPrice(messageComponentData)
        bindDescription(messageComponentData)
        bindAdvertStatus(messageComponentData)
        bindQuote(messageComponentData.hasQuote)
        bindCallButton(messageData, messageComponentData)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
        // Runs after bindAdvertStatus so a non-null rating hides the status badge shown there;
        // moving it earlier would let the badge reappear. With a null rating it hides the rating
        // bar and restores the title's line limit on a recycled holder.
        bindRating(messageComponentData)
    }

    private fun bindAdvertImage(messageComponentData: MessageComponentData.Advert) {
        // Clears any photo left from the previous bind, so a recycled row never shows another
        // advert's picture while the new one loads.
        advertImageView.setImageResource(NO_IMAGE_RES_ID)
        val imageUrl = messageComponentData.imageUrl
        // No URL shows the no-photo placeholder at once; a URL that fails to load falls back to
        // the same drawable through errorResource.
        if (imageUrl == null) {
            advertImageView.setImageResource(R.drawable.message_ic_no_photo_114)
            return
        }

        imageLoadManager
            .load(imageUrl)
            .errorResource(R.drawable.message_ic_no_photo_114)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(cornerRadius)
            .into(advertImageView)
    }

    private fun bindServiceIconImage(messageComponentData: MessageComponentData.Advert) {
        val iconUrl = messageComponentData.iconUrl
        // A null or blank URL clears the drawable and removes the icon from layout, so no stale
        // icon survives recycling.
        if (iconUrl.isNullOrBlank()) {
            serviceIconImageView.setImageDrawable(null)
            serviceIconImageView.gone()
            return
        }

        serviceIconImageView.show()
        imageLoadManager
            .load(iconUrl)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(cornerRadius)
            .into(serviceIconImageView)
    }

    private fun bindTitle(messageComponentData: MessageComponentData.Advert) {
        titleTextView.text = messageComponentData.title
    }

    private fun bindPrice(messageComponentData: MessageComponentData.Advert) {
        priceTextView.setTextAndVisibility(messageComponentData.price)
    }

    private fun bindDescription(messageComponentData: MessageComponentData.Advert) {
        descriptionTextView.setTextAndVisibility(messageComponentData.characterization)
    }

    /**
     * A server badge wins only when text, text colour and background colour are all non-null. For
     * example, a badge with text but a null textColor falls through to the advertStatus branch
     * below.
     */
    private fun bindAdvertStatus(messageComponentData: MessageComponentData.Advert) {
        val badge = messageComponentData.badge
        val text = badge?.text
        val textColor = badge?.textColor
        val backgroundColor = badge?.backgroundColor

        if (text != null && textColor != null && backgroundColor != null) {
            advertStatusTextView.show()
            advertStatusTextView.text = text
            setAdvertStatusBackground(R.drawable.bg_conversation_item_advert_status_transparent, backgroundColor)
            // Colour strings go through Color.parseColor, so they must be in a form it accepts,
            // such as "#RRGGBB".
            advertStatusTextView.setTextColor(Color.parseColor(textColor))
            return
        }

        // Archive and Delete show a localized label on a fixed background and recolour the title.
        // Any other status, including one that only got here because the badge was incomplete,
        // hides the label.
        when (messageComponentData.advertStatus) {
            AdvertMessageComponentAdvertStatus.Archive -> {
                advertStatusTextView.show()
                advertStatusTextView.text = itemView.resources.getString(R.string.api_counter_name_archieve)
                setAdvertStatusBackground(R.drawable.bg_conversation_item_advert_archive)
                titleTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.message_app_primary))
            }
            AdvertMessageComponentAdvertStatus.Delete -> {
                advertStatusTextView.show()
                advertStatusTextView.text = itemView.resources.getString(R.string.api_counter_name_delete)
                setAdvertStatusBackground(R.drawable.bg_conversation_item_advert_delete)
                titleTextView.setTextColor(
                    ContextCompat.getColor(itemView.context, kz.albevo.kolesadesign.R.color.grey_60_opacity)
                )
            }
            else -> advertStatusTextView.gone()
        }
    }

    /**
     * Builds the label background from a drawable resource. When a colour is given, SRC_ATOP
     * paints it over the drawable's opaque pixels, keeping the shape but replacing its colour.
     */
    private fun setAdvertStatusBackground(
        resourceId: Int,
        color: String? = null
    ) {
        // The drawable is loaded with a null theme. If it comes back null, no tint is applied and
        // the label's background is cleared.
        val drawable = ResourcesCompat.getDrawable(itemView.resources, resourceId, null)

        if (color != null && drawable != null) {
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
        }

        advertStatusTextView.background = drawable
    }

    private fun bindQuote(isQuoteVisible: Boolean) {
        if (isQuoteVisible) {
            quoteView.show()
            applyQuoteMargin(quoteVisibleMargin)
        } else {
            quoteView.gone()
            applyQuoteMargin(EMPTY_QUOTE_MARGIN)
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the content view must sit directly inside a
     * LinearLayout or this throws ClassCastException. The margin is applied equally above and
     * below.
     */
    private fun applyQuoteMargin(margin: Int) {
        (advertContentView.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = margin
            bottomMargin = margin
        }
    }

    private fun bindCallButton(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Advert
    ) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bubble.
        callButtonView.visibility = if (shouldShowCallButton(messageData, messageComponentData)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindRating(messageComponentData: MessageComponentData.Advert) {
        // A null rating hides the bar and restores the title's original line limit, undoing what
        // an earlier bind may have left on these views.
        val rating = messageComponentData.rating
        if (rating == null) {
            ratingBar.gone()
            titleTextView.maxLines = defaultTitleMaxLines
            return
        }
        ratingBar.show()
        advertStatusTextView.gone()
        titleTextView.maxLines = MAX_TITLE_LINES_FOR_RATING
        ratingBar.rating = rating
    }

    /**
     * All three checks must pass. For example, with phones ["+7…"], ownerId 42 and currentUserId
     * 42, the user owns the advert and the button is hidden. With ownerId 0 it is hidden as well.
     */
    private fun shouldShowCallButton(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Advert
    ): Boolean {
        return messageComponentData.phones.isNotEmpty() &&
            hasOwnerId(messageComponentData.ownerId) &&
            isOwnerIdNotMine(messageComponentData.ownerId, messageData.currentUserId)
    }

    /**
     * An owner id of 0 is treated as absent.
     */
    private fun hasOwnerId(ownerId: Long): Boolean {
        return ownerId != 0L
    }

    /**
     * Passes the message's read, pending and error flags and its direction to the shared delegate,
     * which formats the time and status into timeTextView.
     */
    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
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

    private fun isOwnerIdNotMine(ownerId: Long, currentUserId: Long): Boolean {
        return ownerId != currentUserId
    }

    /**
     * Listeners are replaced on every bind, capturing the current advert and position, so taps on
     * a recycled row refer to the advert shown now.
     */
    private fun bindClickListener(
        messageComponentData: MessageComponentData.Advert,
        position: Int
    ) {
        advertContentView.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
        callButtonView.setOnClickListener {
            callClickListener.invoke(messageComponentData.phones, messageComponentData.advertId, LOCATION_PARAM)
        }
    }
}
