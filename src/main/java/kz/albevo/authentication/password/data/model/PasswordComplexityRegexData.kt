/*
 * Jackson-mapped pair of regex strings, medium and hard; unknown JSON keys are ignored and missing
 * ones default to empty.
 */
package kz.albevo.authentication.password.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PasswordComplexityRegexData(
    @JsonProperty("medium") val medium: String = EMPTY_STRING,
    @JsonProperty("hard") val hard: String = EMPTY_STRING
)
