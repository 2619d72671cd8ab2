/*
 * Wraps the channel credential list parsed from JSON; a missing channels key leaves the list null,
 * not empty.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCredentialsForThreadsResponse(
    @JsonProperty("channels") val channels: List<ApiCredentialsForThreadsChannel>?
) : ApiError()
