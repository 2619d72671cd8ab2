/*
 * Reports a user by id through the conversation repository and returns the repository's Response
 * as is.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.sdk.util.model.Response

internal suspend fun ConversationPresenter.reportUserBlockResponse(userId: String): Response<Unit, Exception> {
    return conversationRepository.reportUser(userId)
}
