/*
 * Models a selectable option read from JSON, with display text, a path and a style.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Style reuses the button style model, and unrecognised keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponentOption(
    @JsonProperty("text")
    val text: String?,

    @JsonProperty("path")
    val path: String?,

    @JsonProperty("style")
    val style: ApiMessageComponentModelStyle?
)
