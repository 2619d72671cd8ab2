/*
 * Gives every ConversationCallback method an empty body, so it can be passed where the
 * conversation screen needs no reaction to its events.
 */
package kz.albevo.message.conversation.presentation.callback

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.domain.model.MessageReadEvent
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.conversation.presentation.model.PhoneShowCallbackData
import kz.albevo.message.domain.model.message.MessageAnalytics

/**
 * Open, so a subclass can override just the events it cares about and inherit silent no-ops for
 * the rest.
 */
open class EmptyConversationCallback: ConversationCallback {
    /**
     * Keeps no reference to the intent or fragment manager, so onActivityDestroy has nothing to
     * undo.
     */
    override fun onActivityCreate(intent: Intent, fragmentManager: FragmentManager) { }
    override fun onActivityDestroy() { }
    override fun onAttachedToWindow(context: Context) { }
    /**
     * Both the send data and the advert type argument are dropped; no success is reported
     * anywhere.
     */
    override fun onAudioSendSuccess(sendMessageCallbackData: SendMessageCallbackData, advertTypeInAdvertList: String) { }
    override fun onBlockUserSuccess(blockButtonSource: String) { }
    override fun onBotButtonClick(clickParams: Map<String, Any?>) { }
    override fun onCallClick(phoneShowCallbackData: PhoneShowCallbackData) { }
    override fun onChatBotError(message: String) { }
    /**
     * The context is not used, so no FAQ or rating page is opened from this callback.
     */
    override fun onFaqClick(supportGuideLink: String, context: Context) { }
    override fun onImageSendSuccess(sendMessageCallbackData: SendMessageCallbackData) { }
    override fun onLocationSendSuccess(sendMessageCallbackData: SendMessageCallbackData) { }
    /**
     * Click and show parameters and their analytics are discarded here; nothing is tracked unless
     * a subclass overrides these.
     */
    override fun onMessageClick(clickParams: Map<String, Any?>, messageAnalytics: MessageAnalytics) { }
    override fun onMessageRead(messageReadEvent: MessageReadEvent) { }
    override fun onMessageSentSuccess(sendMessageCallbackData: SendMessageCallbackData) { }
    override fun onMessageShow(params: Map<String, Any?>, messageAnalytics: MessageAnalytics) { }
    override fun onRatingClicked(ratingUrl: String, context: Context) {}
    override fun onSendMessageClick(advertSource: String, advertTypeInAdvertList: String) { }

}
