/*
 * Declares builders for chat event parameters: thread id, message send and read times, and the
 * block button source.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

interface ConversationEventParameterFactory {
    fun createThreadIdParameter(threadId: String): EventParameter
    fun createMessageSendTimeParameter(sendDate: String): EventParameter
    fun createMessageReadTimeParameter(readDate: String): EventParameter
    fun createBlockButtonParameter(eventFrom: String): EventParameter
}
