/*
 * Pairs a channel name with its token parsed from JSON; unknown keys are skipped, and missing ones
 * become null.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCredentialsForThreadsChannel(
    @JsonProperty("channel") val channel: String?,
    @JsonProperty("token") val token: String?
)
