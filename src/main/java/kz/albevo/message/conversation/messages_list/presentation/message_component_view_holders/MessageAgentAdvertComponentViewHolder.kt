/*
 * Renders an agent advert card: an image with a progress ring and error state, an optional
 * coloured badge with a countdown, title, price, description, an optional button and the message
 * time. onBind calls the binders in a fixed order, and the holder registers itself as both
 * progress listener and result callback for the image request in loadImage. One
 * CountdownTimerRenderDelegate lives as long as the holder, is fed by bindBadge and is cancelled
 * in onUnbind, so a recycled holder's timer stops before the next bind. Image results also switch
 * whether the whole item view is clickable.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.message.R
import kz.albevo.message.common.presentation.circularprogress.CircularProgressView
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.timer.CountdownTimerRenderDelegate
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoadStatus
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadProgressListener
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.inflate

/**
 * Progress values below this are ignored by onProgressChanged, so the bar stays as bindImage left
 * it (indeterminate) until loading reaches 20.
 */
private const val PROGRESS_MINIMAL_THRESHOLD_VALUE = 20

private val TAG: String = Logger.makeLogTag("MessageAgentAdvertComponentViewHolder")

/**
 * The click callback is nullable; when it is null, taps on the item are accepted but do nothing.
 */
internal class MessageAgentAdvertComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: ((MessageComponentData, Int) -> Unit)?,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.AgentAdvert>(
    itemView = parentView.inflate(R.layout.layout_message_agent_advert),
    messageComponentType = MessageComponentType.AgentAdvert
), ImageLoadProgressListener, ImageLoadManager.ImageLoaderCallback {

    // Created once per holder and reused across binds; onUnbind must cancel it so a countdown
    // never outlives the message it was started for.
    private val countdownTimerDelegate: CountdownTimerRenderDelegate =
        CountdownTimerRenderDelegate()

    // getDimension returns pixels as a Float, read once at construction and reused for every image
    // request's rounded corners.
    private val roundCornerRadius: Float =
        itemView.resources.getDimension(R.dimen.items_message_agent_advert_image_corner)

    private val imageView: ImageView =
        itemView.findViewById(R.id.layout_message_agent_advert_image_view)

    private val badgeTextView: TextView =
        itemView.findViewById(R.id.layout_message_agent_advert_badge)

    private val progressBar: CircularProgressView =
        itemView.findViewById(R.id.layout_message_agent_advert_progress_bar)

    private val errorView: ImageView =
        itemView.findViewById(R.id.layout_message_agent_advert_error_image_view)

    private val title: TextView =
        itemView.findViewById(R.id.layout_message_agent_advert_title)

    private val price: TextView =
        itemView.findViewById(R.id.layout_message_agent_advert_price)

    private val description: TextView =
        itemView.findViewById(R.id.layout_message_agent_advert_description)

    private val showButton: Button =
        itemView.findViewById(R.id.layout_message_agent_advert_show_button)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_agent_advert_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.AgentAdvert,
        position: Int
    ) {
        bindImage(messageComponentData)
        bindBadge(messageComponentData)
        bindTitle(messageComponentData)
        bindPrice(messageComponentData)
        bindDescription(messageComponentData)
        bindButton(messageComponentData)
        bindClickListener(messageComponentData, position)
        bindTime(messageData, messageComponentData)
    }

    // Stops the countdown started by bindBadge; the image views and listeners are reset by the
    // next onBind instead.
    override fun onUnbind() {
        countdownTimerDelegate.cancelCountdownTimer()
    }

    // Example: progress 15 returns early, while 20 or 73 is forwarded to the ring.
    override fun onProgressChanged(status: ImageLoadStatus, progress: Int, elapsedTime: Long) {
        if (progress < PROGRESS_MINIMAL_THRESHOLD_VALUE) {
            return
        }
        progressBar.setProgress(progress)
    }

    // Success makes the card tappable again and removes the error icon from layout, hiding the
    // progress ring.
    override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
        itemView.isClickable = true
        progressBar.hide()
        errorView.gone()
    }

    // On failure the card stops being clickable, the error view replaces the image, and the
    // exception is logged under TAG with its localized message.
    override fun onError(exception: Exception, elapsedTime: Long, isFromCache: Boolean) {
        itemView.isClickable = false
        progressBar.hide()
        showError()
        exception?.also {
            Logger.e(TAG, it.localizedMessage, it)
        }
    }

    // A blank URL such as "" or "   " skips loading entirely and shows the error view. Otherwise
    // the ring is shown in indeterminate mode before the request starts, so it spins until
    // onProgressChanged reports a value.
    private fun bindImage(messageComponentData: MessageComponentData.AgentAdvert) {
        val imageUrl = messageComponentData.fullImageUrl
        if (imageUrl.isBlank()) {
            showError()
        } else {
            progressBar.show()
            progressBar.setIndeterminate(true)
            loadImage(imageUrl)
        }
    }

    // The badge is cleared and hidden first, so a recycled holder shows no stale badge when this
    // advert has none. Text, text colour and background are applied only for non-null fields.
    private fun bindBadge(messageComponentData: MessageComponentData.AgentAdvert) {
        badgeTextView.text = null
        badgeTextView.gone()
        val badgeComponentData = messageComponentData.badge ?: return
        with(badgeTextView) {
            badgeComponentData.text?.also {
                text = it
            }
            badgeComponentData.textColor?.also {
                setTextColor(Color.parseColor(it))
            }
            setBackgroundDrawableWithColor(
                resourceId = R.drawable.bg_badge_agent_advert_transparent,
                color = badgeComponentData.backgroundColor
            )
        }
        // The expiration date, the badge TextView and a clock drawable go to the countdown
        // delegate after the badge is styled; onUnbind cancels this timer.
        countdownTimerDelegate.setCountdownTimer(
            expirationAtDate = messageComponentData.expirationAtDate,
            textView = badgeTextView,
            countdownDrawableRes = R.drawable.ic_clock
        )
        badgeTextView.show()
    }

    // A null titleColor falls back to the design system's primary text colour so a previous
    // advert's colour is not kept. Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB"
    // and throws IllegalArgumentException otherwise.
    private fun bindTitle(messageComponentData: MessageComponentData.AgentAdvert) {
        title.text = messageComponentData.title
        val titleColor = messageComponentData.titleColor
        if (titleColor == null) {
            title.setTextColorRes(kz.albevo.kolesadesign.R.color.text_primary)
        } else {
            title.setTextColor(Color.parseColor(titleColor))
        }
    }

    private fun bindPrice(messageComponentData: MessageComponentData.AgentAdvert) {
        price.setTextAndVisibility(messageComponentData.price)
    }

    private fun bindDescription(messageComponentData: MessageComponentData.AgentAdvert) {
        description.setTextAndVisibility(messageComponentData.description)
    }

    private fun bindButton(messageComponentData: MessageComponentData.AgentAdvert) {
        showButton.setVisible(messageComponentData.shouldShowButton)
    }

    // The listener sits on the whole item view, whose clickability is then toggled by onSuccess
    // and onError.
    private fun bindClickListener(
        messageComponentData: MessageComponentData.AgentAdvert,
        position: Int
    ) {
        itemView.setOnClickListener {
            onMessageComponentClicked?.invoke(messageComponentData, position)
        }
    }

    // No status drawables are passed here, so the delegate's own send and read icons are used.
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

    // Requests the original image only, reports progress to onProgressChanged and shows
    // bg_message_item_empty_image on error. It is centre-cropped with rounded corners, and the
    // outcome is delivered to onSuccess or onError.
    private fun loadImage(imageUrl: String) {
        imageView.show()
        imageLoadManager
            .load(imageUrl)
            .getOriginalOnly()
            .progressListener(this)
            .errorResource(R.drawable.bg_message_item_empty_image)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(roundCornerRadius)
            .into(imageView, this)
    }

    private fun showError() {
        errorView.show()
        imageView.hide()
    }

    // getDrawable may return null, hence the safe call. SRC_ATOP tints the drawable's visible
    // pixels with the parsed colour while keeping its shape, and a null colour leaves the drawable
    // untinted.
    private fun setBackgroundDrawableWithColor(@DrawableRes resourceId: Int, color: String?) {
        val drawable =
            ResourcesCompat.getDrawable(itemView.resources, resourceId, null).apply {
                if (color != null) {
                    this?.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)
                }
            }
        badgeTextView.background = drawable
    }
}
