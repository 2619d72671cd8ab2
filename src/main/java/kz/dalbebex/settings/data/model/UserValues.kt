/*
 * Jackson model of a user's stored value for a setting. Unlike the other models its fields are
 * non-nullable, and unknown JSON fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserValues(
    @JsonProperty("userId") val userId: Int,
    @JsonProperty("key") val key: String,
    @JsonProperty("value") val value: String,
    @JsonProperty("createdTime") val createdTime: String,
    @JsonProperty("expirationTime") val expirationTime: String
)
