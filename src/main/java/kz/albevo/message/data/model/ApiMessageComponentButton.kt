/*
 * Holds one button of a message component read from JSON: label, link, style, analytics and icon,
 * each of which may be absent.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and analytics nests two levels of string keys over values of any
 * type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponentButton(
    @JsonProperty("text")
    val text: String?,

    @JsonProperty("link")
    val link: String?,

    @JsonProperty("style")
    val style: ApiMessageComponentModelStyle?,

    @JsonProperty("analytics")
    val analytics: Map<String, Map<String, Any>>?,

    @JsonProperty("icon")
    val icon: ApiMessageComponentIcon?
)
