/*
 * Holds a component's display strings: title, subtitle, accessory and description.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Every field defaults to null, so JsonText() is an empty text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated(message = "We are moving texts into attributes")
data class JsonText(
  val title: String? = null,
  val subtitle: String? = null,
  val accessory: String? = null,
  val description: String? = null
)
