/*
 * Builds the Intent that opens ConversationActivity in one of three ways. The first passes an
 * existing Conversation as a parcel. The second passes a conversation id with optional texts and
 * flags. The third passes advert data before any conversation exists, marked with
 * NO_CONVERSATION_ID. Each variant stores the message source under its enum name.
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.domain.model.Conversation

class ConversationRouter {

    fun createIntent(context: Context, conversation: Conversation, messageSource: MessageSource, advertSource: String? = null): Intent =
        Intent(context, ConversationActivity::class.java).apply {
            // The cast throws ClassCastException unless the Conversation passed in is Parcelable.
            putExtra(CONVERSATION_KEY, conversation as Parcelable)
            // Stored as the enum name, so the reader must turn it back with valueOf.
            putExtra(MESSAGE_SOURCE_KEY, messageSource.name)
            advertSource?.let { putExtra("advert_source", it) }
        }

    /**
     * Java callers get one overload for each number of trailing defaults left out.
     */
    @JvmOverloads
    fun createIntent(
        context: Context,
        conversationId: Long,
        messageSource: MessageSource,
        advertSource: String? = null,
        initialMessageText: String? = null,
        prefilledInputText: String? = null,
        flag: Int? = null
    ): Intent =
        Intent(context, ConversationActivity::class.java).apply {
            putExtra(CONVERSATION_ID_KEY, conversationId)
            putExtra(MESSAGE_SOURCE_KEY, messageSource.name)
            advertSource?.let { putExtra("advert_source", it) }
            initialMessageText?.let { putExtra(INITIAL_MESSAGE_TEXT_KEY, it) }
            prefilledInputText?.let { putExtra(PREFILLED_INPUT_TEXT_KEY, it) }
            // Replaces all intent flags instead of adding to them; a null flag keeps the defaults.
            flag?.let { flag ->
                this.flags = flag
            }
        }

    fun createIntent(
        context: Context,
        conversationAdvertData: ConversationAdvertData,
        messageSource: MessageSource,
        advertSource: String?,
        advertTypeInAdvertList: String?
    ): Intent =
        Intent(context, ConversationActivity::class.java).apply {
            putExtra(CONVERSATION_ADVERT_DATA, conversationAdvertData)
            // Marks the chat as not created yet; the advert data identifies the receiver.
            putExtra(CONVERSATION_ID_KEY, NO_CONVERSATION_ID)
            putExtra(MESSAGE_SOURCE_KEY, messageSource.name)
            // Unlike the other variants, a null advert source is still written as an extra.
            putExtra("advert_source", advertSource)
            putExtra(ADVERT_TYPE_IN_ADVERT_LIST_KEY, advertTypeInAdvertList)
        }
}
