/*
 * Jackson model of a message payload, with a name and free-form parameters.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored. The params values stay untyped Any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PayloadObject(
        @JsonProperty("name") val name: String?,
        @JsonProperty("params") val params: Map<String, Any>?
)
