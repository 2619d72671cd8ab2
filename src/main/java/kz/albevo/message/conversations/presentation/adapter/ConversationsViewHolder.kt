/*
 * Binds one ConversationBindingData into a conversation row and reports clicks on the whole row.
 * Child views are looked up once at construction. onBind stores the bound item, so the click
 * listener set in init reports whichever conversation the holder currently shows, and nothing
 * before the first bind. Avatars load through the injected ImageLoaderRequestFactory. Optional
 * fields map to visibility: a null unread counter hides its view but keeps its space, and a null
 * status icon is removed from layout.
 */
package kz.albevo.message.conversations.presentation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.R
import kz.albevo.message.conversations.presentation.model.ConversationBindingData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.setVisible

internal class ConversationsViewHolder(
    view: View,
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val itemClickListener: (ConversationBindingData) -> Unit
) : RecyclerView.ViewHolder(view) {

    private var conversationBindingData: ConversationBindingData? = null

    private val profileImageView: ImageView = itemView.findViewById(R.id.item_conversation_user_image)
    private val botVerificationIcon: ImageView = itemView.findViewById(R.id.ic_chat_bot_verification_icon)
    private val conversationNameTextView: TextView = itemView.findViewById(R.id.item_conversation_title)
    private val messageTextView: TextView = itemView.findViewById(R.id.item_conversation_subtitle)
    private val timeTextView: TextView = itemView.findViewById(R.id.item_conversation_message_time)
    private val unreadCounterTextView: TextView = itemView.findViewById(R.id.item_conversation_unread_counter)
    private val messageStatusIcon: ImageView = itemView.findViewById(R.id.item_conversation_message_status)
    private val onlineStatusIcon: ImageView = itemView.findViewById(R.id.item_conversation_online_status_icon)

    init {
        view.setOnClickListener {
            conversationBindingData?.let(itemClickListener::invoke)
        }
    }

    fun onBind(conversation: ConversationBindingData) {
        conversationBindingData = conversation

        setAvatar(
            defaultLogoResId = conversation.defaultLogoResId,
            profileLogo = conversation.profileLogo,
            imageLoaderRequestFactory = imageLoaderRequestFactory
        )
        botVerificationIcon.setVisible(conversation.isBotIconVisible)
        conversationNameTextView.text = conversation.conversationName
        messageTextView.text = conversation.lastMessage
        timeTextView.text = conversation.time
        setUnreadCounter(conversation.unreadCounterText)
        setMessageStatus(conversation.messageStatusResId)
        onlineStatusIcon.setVisible(conversation.isOnlineStatusVisible)
    }

    private fun setAvatar(
        defaultLogoResId: Int?,
        profileLogo: String,
        imageLoaderRequestFactory: ImageLoaderRequestFactory
    ) {
        // A non-null defaultLogoResId wins over profileLogo, so a row with both set shows the
        // drawable resource and ignores the string.
        val loadRequest = if (defaultLogoResId == null) {
            imageLoaderRequestFactory.load(profileLogo)
        } else {
            imageLoaderRequestFactory.load(defaultLogoResId)
        }

        // Both avatar sources get the same crop, placeholder and corner radius, so bundled and
        // loaded images look alike.
        loadRequest
            .scale(ImageView.ScaleType.CENTER_CROP)
            .placeholder(R.drawable.message_ic_no_photo_68)
            .roundCorners(profileImageView.context.resources.getDimension(R.dimen.any_corner_radius))
            .into(profileImageView)
    }

    private fun setUnreadCounter(unreadCounterText: String?) {
        // Both branches set visibility because a recycled holder may still show the previous row's
        // counter.
        if (unreadCounterText != null) {
            unreadCounterTextView.text = unreadCounterText
            unreadCounterTextView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the counter's space reserved, unlike the GONE used for the status
            // icon.
            unreadCounterTextView.visibility = View.INVISIBLE
        }
    }

    private fun setMessageStatus(@DrawableRes statusResId: Int?) {
        // The icon is replaced before it is shown, so a recycled holder never flashes another
        // row's status.
        if (statusResId != null) {
            messageStatusIcon.setImageResource(statusResId)
            messageStatusIcon.visibility = View.VISIBLE
        } else {
            messageStatusIcon.visibility = View.GONE
        }
    }
}
