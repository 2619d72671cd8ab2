package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One selectable key/value entry; icon defaults to null when the key is missing, and unknown keys
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiParameterValue(
    @JsonProperty("key")
    val key: String?,
    @JsonProperty("value")
    val value: String?,
    @JsonProperty("icon")
    val icon: String? = null
)
