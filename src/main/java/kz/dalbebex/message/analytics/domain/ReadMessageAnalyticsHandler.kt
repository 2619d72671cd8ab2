/*
 * Builds one message_read analytics event from a read event and sends it. The read time parameter
 * is always added first. Send time, thread id, advert id, message type, promo label and content
 * type follow only when present, in that order. The list then goes to the analytics facade in a
 * single call.
 */
package kz.dalbebex.message.analytics.domain

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.EventParameterFactory
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.message.conversation.domain.model.MessageReadEvent

/**
 * Compared with advertId after toLong, so a value equal to this sentinel sends agentAdvertId
 * instead.
 */
private const val DEFAULT_ADVERT_ID = -1L

class ReadMessageAnalyticsHandler(
    private val eventParameterFactory: EventParameterFactory,
    private val analyticsFacade: AnalyticsFacade
) {
    fun sendAnalytics(messageReadEvent: MessageReadEvent) {
        val params = mutableListOf<EventParameter>()

        params.add(eventParameterFactory.createMessageReadTimeParameter(messageReadEvent.readAt))

        messageReadEvent.createdAt?.let {
            params.add(eventParameterFactory.createMessageSendTimeParameter(it))
        }
        messageReadEvent.threadId?.let {
            params.add(eventParameterFactory.createThreadIdParameter(it))
        }
        messageReadEvent.advertId?.let {
            // An unset advert id falls back to the agent's advert id
            if (it.toLong() == DEFAULT_ADVERT_ID) {
                // Example: advertId 7 sends advert_id "7", while advertId -1 sends agentAdvertId's
                // toString.
                params.add(
                    EventParameter(
                        "advert_id",
                        messageReadEvent.agentAdvertId.toString()
                    )
                )
            } else {
                params.add(EventParameter("advert_id", it.toLong().toString()))
            }
        }
        // Both msg_type and promo_name are read from messageAnalytics keys, and a missing map or
        // key skips that parameter.
        messageReadEvent.messageAnalytics?.get("type")?.let {
            params.add(EventParameter("msg_type", it))
        }
        messageReadEvent.messageAnalytics?.get("label")?.let {
            params.add(EventParameter("promo_name", it))
        }

        messageReadEvent.contentType?.let {
            params.add(EventParameter("content_type", it.value))
        }

        analyticsFacade.sendEvent("message_read", params)
    }

}
