/*
 * Contract for fetching one page of conversations by limit and offset, with the result or an
 * Exception carried in a Response.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.sdk.util.model.Response

interface ConversationListRepository {

    fun getConversations(limit: Int, offset: Int): Response<ConversationsResponse, Exception>

}
