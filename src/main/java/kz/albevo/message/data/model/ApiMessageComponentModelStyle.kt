/*
 * Describes visual styling shared by buttons and options: colours as strings, opacity and paddings
 * as floats, and sizes and alignment as integers, plus colours for a disabled state.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each field reads a snake_case JSON key and stays null when that key is absent, so callers must
 * choose their own defaults; unknown keys are ignored rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponentModelStyle(
    @JsonProperty("background")
    val background: String?,

    @JsonProperty("background_opacity")
    val backgroundOpacity: Float?,

    @JsonProperty("text_color")
    val textColor: String?,

    @JsonProperty("text_size")
    val textSize: Int?,

    @JsonProperty("text_background")
    val textBackground: String?,

    @JsonProperty("value_background")
    val valueBackground: String?,

    @JsonProperty("text_align")
    val textAlign: Int?,

    @JsonProperty("padding_top")
    val paddingTop: Float?,

    @JsonProperty("padding_bottom")
    val paddingBottom: Float?,

    @JsonProperty("font_size")
    val fontSize: Int?,

    @JsonProperty("border_color")
    val borderColor: String?,

    @JsonProperty("disabled_text_color")
    val disabledTextColor: String?,

    @JsonProperty("disabled_background")
    val disabledBackground: String?
)
