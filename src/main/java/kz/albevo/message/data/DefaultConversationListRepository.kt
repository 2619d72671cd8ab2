/*
 * Fetches one page of conversations with the stored auth and an advert id of -1, converts the API
 * result with toNewResponse, and returns any thrown exception as Response.Error instead of
 * throwing it.
 */
package kz.albevo.message.data

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.message.domain.ConversationListRepository
import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.network.extension.toNewResponse
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.model.Response

private const val NO_ADVERT_ID = -1L

class DefaultConversationListRepository(
    private val apiClient: MessageApiClient,
    private val auth: Auth
) : ConversationListRepository {

    override fun getConversations(limit: Int, offset: Int): Response<ConversationsResponse, Exception> =
        try {
            apiClient.getAllConversations(auth, limit, offset, NO_ADVERT_ID).toNewResponse()
        } catch (e: Exception) {
            Response.Error(e)
        }
}
