/*
 * Holds a reply status read by Jackson, carrying two possible id fields, answer_id and
 * response_id, with all fields nullable and unknown keys ignored.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiStatus(
    @JsonProperty("status")
    val status: String?,
    @JsonProperty("answer_id")
    val answerId: String?,
    @JsonProperty("response_id")
    val responseId: String?,
)
