/*
 * Jackson model for a status's secondary label, holding a title, a text colour and a background
 * string. All three are declared non-null, and unknown JSON fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SecondaryTextData(
    @JsonProperty("title") val title: String,
    @JsonProperty("textColor") val textColor: String,
    @JsonProperty("background") val background: String
)
