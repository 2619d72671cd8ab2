/*
 * Adds three conversation actions to active-conversation tracking and message operations:
 * reporting a user, and deleting or blocking a conversation by id. Each returns a Response.
 */
package kz.albevo.message.domain

import kotlin.Unit

import kz.albevo.sdk.util.model.Response

interface ConversationRepository : ActiveConversationRepository, ConversationMessagesRepository {

    fun reportUser(userId: String): Response<Unit, Exception>

    fun deleteConversation(conversationId: Long): Response<Unit, Exception>

    fun blockConversation(conversationId: Long): Response<Unit, Exception>

}
