/*
 * Lists the three payment outcomes, and ties each one to the lowercase string that stands for it
 * in JSON.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class ApiPaymentResultStatus {
    @JsonProperty("success") SUCCESS,
    @JsonProperty("server_error") SERVER_ERROR,
    @JsonProperty("provider_error") PROVIDER_ERROR
}
