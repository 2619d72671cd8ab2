package kz.dalbebex.remote

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One entry of the bundled remote config defaults file: a key and its default value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RemoteConfigValue(
    val key: String = "",
    val value: Any? = null
)
