/*
 * Holds one amount preset read from JSON, taking value from the "value" key and skipping unknown
 * keys.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val VALUE = "value"

/**
 * Amount preset model class for API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiAmountPreset(
    @JsonProperty(VALUE)
    val value: Long
)
