/*
 * Jackson model for a response carrying a nullable token, inheriting ApiError; unknown JSON keys
 * are ignored.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClientTokenResponse(
    @JsonProperty("token")
    val token: String?
) : ApiError()
