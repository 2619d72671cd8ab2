/*
 * Jackson model of the raw user and contract status strings. Both are nullable, and unknown fields
 * are ignored.
 */
package kz.dalbebex.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IdentificationStatusResponse(
    @JsonProperty("userStatus")
    val userStatus: String?,

    @JsonProperty("contractStatus")
    val contractStatus: String?
)
