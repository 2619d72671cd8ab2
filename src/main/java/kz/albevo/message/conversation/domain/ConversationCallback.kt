/*
 * Declares the events a conversation host implements: message clicks and impressions with their
 * analytics, bot button taps and bot errors, call and send taps, send successes split by text,
 * audio, location and image, read receipts, user blocking, FAQ and rating links, and activity
 * lifecycle. Nothing in the interface enforces an order, though onActivityCreate is the only hook
 * that receives the launching Intent and FragmentManager, and onActivityDestroy takes no
 * arguments.
 */
package kz.albevo.message.conversation.domain

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import kz.albevo.message.conversation.domain.model.MessageReadEvent
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.conversation.presentation.model.PhoneShowCallbackData
import kz.albevo.message.domain.model.message.MessageAnalytics

interface ConversationCallback {
    fun onMessageClick(
        clickParams: Map<String, Any?>,
        messageAnalytics: MessageAnalytics,
    )

    fun onMessageShow(
        params: Map<String, Any?>,
        messageAnalytics: MessageAnalytics,
    )

    fun onBotButtonClick(clickParams: Map<String, Any?>)

    fun onChatBotError(message: String)

    fun onCallClick(phoneShowCallbackData: PhoneShowCallbackData)

    /**
     * Both arguments are plain strings, so callers must pass the advert source and list type
     * already formatted.
     */
    fun onSendMessageClick(advertSource: String, advertTypeInAdvertList: String)

    fun onMessageSentSuccess(sendMessageCallbackData: SendMessageCallbackData)

    fun onAudioSendSuccess(sendMessageCallbackData: SendMessageCallbackData,
                           advertTypeInAdvertList: String)

    fun onLocationSendSuccess(sendMessageCallbackData: SendMessageCallbackData)

    fun onImageSendSuccess(sendMessageCallbackData: SendMessageCallbackData)

    fun onMessageRead(messageReadEvent: MessageReadEvent)

    fun onBlockUserSuccess(blockButtonSource: String)

    fun onAttachedToWindow(context: Context)

    fun onFaqClick(supportGuideLink: String, context: Context)

    fun onRatingClicked(ratingUrl: String, context: Context)

    fun onActivityCreate(intent: Intent, fragmentManager: FragmentManager)

    fun onActivityDestroy()
}
