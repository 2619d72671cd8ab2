/*
 * Jackson model for the conversation count response, where nbTotal maps to total. The repository
 * treats a total of zero as already merged.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiConversationCount(
    @JsonProperty("nbTotal")
    val total: Long,
    @JsonProperty("hasThreads")
    val hasThreads: Boolean
)
