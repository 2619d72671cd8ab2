/*
 * Describes one group of payment methods read from JSON: an optional label and info text together
 * with the list of its methods.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val LABEL = "label"
private const val INFO = "info"
private const val METHODS = "methods"


@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPaymentMethodsGroup(
    @JsonProperty(LABEL)
    val label: String?,
    @JsonProperty(INFO)
    val info: String?,
    @JsonProperty(METHODS)
    val methods: List<ApiPaymentMethod>
)
