/*
 * Maps the API conversations list response to ConversationsResponse, mapping each thread with
 * ApiConversationMapper. Missing fields fall back to the defaults in
 * ApiConversationsResponseMapperKt. A null response thus yields status "error", zero counts and an
 * empty list.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiConversationsResponseData
import kz.albevo.message.domain.model.response.ConversationsResponse

class ApiConversationsResponseMapper(
    private val apiConversationMapper: ApiConversationMapper,
) {
    fun map(value: ApiConversationsResponseData?): ConversationsResponse {
        with(value) {
            return ConversationsResponse(
                this?.total ?: DEFAULT_TOTAL,
                this?.unread ?: DEFAULT_UNREAD,
                this?.offset ?: DEFAULT_OFFSET,
                this?.limit ?: DEFAULT_LIMIT,
                this?.status ?: DEFAULT_STATUS,
                this?.threads?.map(apiConversationMapper::map).orEmpty()
            )
        }
    }
}
