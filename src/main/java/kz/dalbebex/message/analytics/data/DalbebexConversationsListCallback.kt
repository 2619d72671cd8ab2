/*
 * Turns conversation-list UI callbacks into analytics events sent through AnalyticsFacade. Opening
 * auth sends a fixed event, and first start, hidden-state change and closing a conversation each
 * send message_list. Care-service chats get a click event and a view event, and the view event is
 * throttled by a timestamp held in this instance.
 */
package kz.dalbebex.message.analytics.data

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.message.conversations.presentation.callback.EmptyConversationsListCallback

private const val CARE_SERVICE_TYPE = "care_service"

/**
 * Minimum gap in milliseconds between two care_service_chat_view events.
 */
private const val SEND_CARE_SERVICE_CHAT_VIEW_TIME_OUT = 2_000L

internal class DalbebexConversationsListCallback(private val analyticsFacade: AnalyticsFacade) :
    EmptyConversationsListCallback() {

    /**
     * Time of the last view event; 0 lets the first showing pass the check.
     */
    private var sendCareServiceChatViewTime = 0L

    override fun onAuthOpen() {
        analyticsFacade.sendEvent(
            "auth_open",
            EventParameter(key = "source", value = "open_chat"),
        )
    }

    override fun onFirstStart() {
        analyticsFacade.sendEvent(eventName = "message_list")
    }

    override fun onHiddenChanged() {
        analyticsFacade.sendEvent(eventName = "message_list")
    }

    override fun onConversationDetailsClosed() {
        analyticsFacade.sendEvent(eventName = "message_list")
    }

    override fun onConversationClicked(conversationType: String?) {
        if (conversationType == CARE_SERVICE_TYPE) {
            analyticsFacade.sendEvent(eventName = "care_service_chat_click")
        }
    }

    override fun onConversationsListShown(conversationsListTypes: List<String>) {
        // Example: a last send at 10_000 lets another go out from 12_000 on.
        val isTimeOutDone =
            (sendCareServiceChatViewTime + SEND_CARE_SERVICE_CHAT_VIEW_TIME_OUT <= System.currentTimeMillis())

        if (!isTimeOutDone) {
            return
        }

        // At most one view event per call, however many care-service entries the list has; the
        // timestamp changes only when an event is sent, so lists without one leave the wait as it
        // was.
        conversationsListTypes
            .firstOrNull { it == CARE_SERVICE_TYPE }
            ?.let {
                analyticsFacade.sendEvent(eventName = "care_service_chat_view")
                sendCareServiceChatViewTime = System.currentTimeMillis()
            }
    }
}
