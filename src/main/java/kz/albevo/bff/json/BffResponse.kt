/*
 * Open base type whose nullable error field other response bodies can inherit.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonProperty

open class BffResponse(@JsonProperty("error") val error: String? = null)
