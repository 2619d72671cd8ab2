/*
 * Buttons block read by Jackson; JSON key "back" fills apiBackButton, and other keys are ignored.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiButtons(
    @JsonProperty("back") val apiBackButton: ApiBackButton?
)
