/*
 * Body of the reject reply; only the JSON id field is read and other fields are ignored.
 */
package kz.albevo.kolespresso.moderation.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RejectedAdvertResponse(
    @JsonProperty("id")
    val advertId: Long
)
