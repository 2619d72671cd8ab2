/*
 * Holds the three optional groups of payment methods read from JSON; a group whose key is missing
 * is read as null.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val PRIMARY = "primary"
private const val IN_APP = "in-app"
private const val ADDITIONAL = "additional"

/**
 * Keys other than these three are dropped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPaymentMethods(
    @JsonProperty(PRIMARY)
    val primary: ApiPaymentMethodsGroup?,
    @JsonProperty(IN_APP)
    val inApp: ApiPaymentMethodsGroup?,
    @JsonProperty(ADDITIONAL)
    val additional: ApiPaymentMethodsGroup?
)
