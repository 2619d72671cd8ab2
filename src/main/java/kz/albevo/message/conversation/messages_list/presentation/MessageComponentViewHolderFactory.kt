/*
 * Maps each MessageComponentType to a newly built view holder for that component, wiring in only
 * the shared collaborators that holder's constructor takes: tap, long-click, call and rating
 * callbacks, the time render delegate, the image request factory and resources. No state is kept
 * between calls, so every call returns a fresh instance; MessageComponentViewHoldersPool calls it
 * only when it has no idle holder of the requested type. Each concrete holder is cast to the
 * common MessageComponentViewHolder<MessageData.Message, MessageComponentData> type so the pool
 * can keep all of them in one kind of queue.
 */
package kz.albevo.message.conversation.messages_list.presentation

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageActionButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageAdvertComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageAdvertImageComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageAgentAdvertComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageAudioComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageBlankBlockComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageButtonsGridComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageExtendedButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageFileComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageImageComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageInfoBlockViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageLabelValueTextComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageLineComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageLocationComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessagePrimitiveTextComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageRateBotButtonsComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageRateComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageRatingComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSavedSearchButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSavedSearchExtendButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSavedSearchToggleComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSeparatorComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageStepComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSupportBotButtonComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageSwindlerWarningComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageTextComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageTimeComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageTitleComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

/**
 * The constructor dependencies are shared by reference among every holder this instance creates;
 * the factory itself never calls the callbacks, it only forwards them.
 */
class MessageComponentViewHolderFactory(
    private val callClickListener: (List<String>, Long, String) -> Unit,
    private val messageComponentClickListener: (MessageComponentData, Int) -> Unit,
    private val messageComponentLongClickListener: (String, MessageType, Boolean, Boolean) -> Unit,
    private val ratingClickListener: (String, Context) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val resources: Resources,
) {

    /**
     * The when has no else branch, so it must cover every MessageComponentType, and adding a type
     * fails to compile until a branch is added here; parentViewGroup is only passed on to the
     * holder's constructor.
     */
    fun createMessageComponentViewHolder(
        parentViewGroup: ViewGroup,
        messageComponentType: MessageComponentType,
    ): MessageComponentViewHolder<MessageData.Message, MessageComponentData> {
        // Generic arguments are erased at runtime, so the trailing cast checks only that the
        // result is a MessageComponentViewHolder; callers must bind each holder only with data of
        // the component kind it was created for, as nothing here catches a mismatch.
        return when (messageComponentType) {
            // Both text kinds take the long-click callback but no tap callback; they are among the
            // five kinds wired for long presses, with Audio, Location and Document.
            MessageComponentType.PrimitiveText -> MessagePrimitiveTextComponentViewHolder(
                parentViewGroup,
                messageTimeRenderDelegate,
                messageComponentLongClickListener)
            MessageComponentType.Text -> MessageTextComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate,
                messageComponentLongClickListener)
            // Title is the only kind given Resources, alongside the tap callback and the image
            // request factory.
            MessageComponentType.Title -> MessageTitleComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate,
                imageLoadManager,
                resources)
            // LabelValueText gets only the time delegate and no callbacks.
            MessageComponentType.LabelValueText -> MessageLabelValueTextComponentViewHolder(
                parentViewGroup, messageTimeRenderDelegate)
            // Constructor argument order differs between holders (here the image factory comes
            // before the tap callback, unlike AdvertImage), so each positional list must follow
            // its own holder's signature.
            MessageComponentType.Image -> MessageImageComponentViewHolder(parentViewGroup,
                imageLoadManager,
                messageComponentClickListener,
                messageTimeRenderDelegate)
            MessageComponentType.AdvertImage -> MessageAdvertImageComponentViewHolder(
                parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate,
                imageLoadManager)
            // Advert is the only kind given callClickListener, in addition to the tap callback,
            // time delegate and image factory.
            MessageComponentType.Advert -> MessageAdvertComponentViewHolder(parentViewGroup,
                callClickListener,
                messageComponentClickListener,
                messageTimeRenderDelegate,
                imageLoadManager)
            // The button kinds from here through SavedSearchToggle share one wiring: parent, tap
            // callback, time delegate.
            MessageComponentType.Button -> MessageButtonComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate)
            MessageComponentType.ActionButton -> MessageActionButtonComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            MessageComponentType.ExtendedButton -> MessageExtendedButtonComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            MessageComponentType.SavedSearchButton -> MessageSavedSearchButtonComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            MessageComponentType.SavedSearchExtendButton -> MessageSavedSearchExtendButtonComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            MessageComponentType.SavedSearchToggle -> MessageSavedSearchToggleComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            // Time, Line and Step, like BlankBlock below, get only the time delegate.
            MessageComponentType.Time -> MessageTimeComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate)
            MessageComponentType.Line -> MessageLineComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate)
            MessageComponentType.Step -> MessageStepComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate)
            // InfoBlock and SwindlerWarning get the image factory but no callbacks.
            MessageComponentType.InfoBlock -> MessageInfoBlockViewHolder(parentViewGroup,
                messageTimeRenderDelegate,
                imageLoadManager)
            // Audio receives the long-click callback and no tap callback.
            MessageComponentType.Audio -> MessageAudioComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate, messageComponentLongClickListener)
            // The long-click callback is passed by name, so it binds to that parameter wherever it
            // sits in the holder's constructor; any parameters between it and the third positional
            // argument must have defaults.
            MessageComponentType.Location -> MessageLocationComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate,
                onMessageComponentLongClickListener = messageComponentLongClickListener)
            // Separator gets only the parent view; it is one of two kinds, with ButtonsGrid, built
            // without the time delegate.
            MessageComponentType.Separator -> MessageSeparatorComponentViewHolder(parentViewGroup)
            MessageComponentType.SwindlerWarning -> MessageSwindlerWarningComponentViewHolder(
                parentViewGroup, messageTimeRenderDelegate, imageLoadManager)

            // Rating is the only kind given ratingClickListener, whose callback takes a Context as
            // well as a String.
            MessageComponentType.Rating -> MessageRatingComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate,
                ratingClickListener)

            MessageComponentType.BlankBlock -> MessageBlankBlockComponentViewHolder(parentViewGroup,
                messageTimeRenderDelegate)
            MessageComponentType.Rate -> MessageRateComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate)
            // Document components use MessageFileComponentViewHolder, which takes both tap and
            // long-click callbacks, tap first.
            MessageComponentType.Document -> MessageFileComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageComponentLongClickListener,
                messageTimeRenderDelegate)
            // ButtonsGrid gets the tap callback and image factory but no time delegate.
            MessageComponentType.ButtonsGrid -> MessageButtonsGridComponentViewHolder(
                parentViewGroup, messageComponentClickListener, imageLoadManager)
            // SupportBotButton and RateBotButtons reuse the parent, tap callback, time delegate
            // wiring of the button kinds above.
            MessageComponentType.SupportBotButton -> MessageSupportBotButtonComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            MessageComponentType.RateBotButtons -> MessageRateBotButtonsComponentViewHolder(
                parentViewGroup, messageComponentClickListener, messageTimeRenderDelegate)
            // AgentAdvert matches Advert's wiring minus callClickListener.
            MessageComponentType.AgentAdvert -> MessageAgentAdvertComponentViewHolder(parentViewGroup,
                messageComponentClickListener,
                messageTimeRenderDelegate,
                imageLoadManager)
        } as MessageComponentViewHolder<MessageData.Message, MessageComponentData>
    }
}
