/*
 * Jackson model of the version-check reply, which maps the snake_case button keys onto the
 * positive and negative button text.
 */
package kz.albevo.updatenotifier.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed here are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UpdateMessageResponse(
    @JsonProperty("result")
    val result: String = "ok",

    @JsonProperty("error")
    val error: String? = null,

    @JsonProperty("link")
    val link: String? = null,

    @JsonProperty("title")
    val title: String? = null,

    @JsonProperty("button_ok")
    val buttonPositive: String? = null,

    @JsonProperty("button_cancel")
    val buttonNegative: String? = null
)
