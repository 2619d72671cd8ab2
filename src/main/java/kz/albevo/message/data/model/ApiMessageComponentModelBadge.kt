/*
 * Carries a badge's text and colours as read from JSON.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key background fills backgroundColor, so the wire name and the Kotlin name differ;
 * extra keys are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponentModelBadge(
    @JsonProperty("text")
    val text: String?,

    @JsonProperty("text_color")
    val textColor: String?,

    @JsonProperty("background")
    val backgroundColor: String?
)
