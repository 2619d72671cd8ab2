/*
 * Holds one page of conversation threads parsed from JSON, with total and unread counts, paging
 * offset and limit, and a status string.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiConversationsResponseData(
    @JsonProperty("nbTotal") val total: Long?,
    @JsonProperty("nbUnread") val unread: Long?,
    @JsonProperty("offset") val offset: Long?,
    @JsonProperty("limit") val limit: Long?,
    @JsonProperty("status") val status: String?,
    @JsonProperty("threads") val threads: MutableList<ApiConversationData>?
) : ApiError()
