/*
 * Jackson maps a JSON reply's status and errorMessage into this model, ignoring any other keys;
 * both may be null.
 */
package kz.dalbebex.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageResponse(
    @JsonProperty("status") val status: String?,
    @JsonProperty("errorMessage") val errorMessage: String?
)
