/*
 * Maps one selectable option from JSON into a domain ParameterValue, with empty strings for any
 * missing field.
 */
package kz.dalbebex.post.data.parameters

import java.util.Locale
import kz.dalbebex.post.domain.parameters.ParameterValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiParameterValue(
    @JsonProperty("key")
    val key: String?,
    @JsonProperty("value")
    val value: String?,
    @JsonProperty("icon")
    val icon: String? = null
)

/**
 * The value's first character is upper-cased with Locale.ROOT, so "cash" becomes "Cash". A null
 * value becomes "".
 */
fun ApiParameterValue.toParameterValue() = ParameterValue(
    key = key.orEmpty(),
    value = (value?.replaceFirstChar { it.uppercase(Locale.ROOT) }).orEmpty(),
    iconText = icon.orEmpty()
)
