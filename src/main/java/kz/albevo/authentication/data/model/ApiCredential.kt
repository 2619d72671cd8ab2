/*
 * Jackson model of a credential response holding a status, user id and token.
 */
package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three properties are non-null. Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCredential(
    @JsonProperty("status")
    val status: String,
    @JsonProperty("userId")
    val userId: Long,
    @JsonProperty("token")
    val token: String
)
