/*
 * Reply to a send-message action that keeps only the server's status string and ignores any other
 * JSON keys.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiSendMessageActionResponse(
    @JsonProperty("status") val status: String?
) : ApiError()
