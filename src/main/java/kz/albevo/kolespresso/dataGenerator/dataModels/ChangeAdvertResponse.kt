/*
 * Response to a parameter change: unknown JSON fields are skipped, and every field but status is
 * nullable, so sparse error bodies can still map.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChangeAdvertResponse(
    @JsonProperty("status")
    val status: Boolean,

    @JsonProperty("statusCode")
    val statusCode: Int?,

    @JsonProperty("error")
    val error: String?,

    @JsonProperty("options")
    val options: Options?,

    @JsonProperty("message")
    val message: String?
)
