/*
 * Top-level reply for payment services; the service list sits under the JSON key "data" and may be
 * null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertPaymentServicesResponse(
    @JsonProperty("data")
    val services: List<AdvertPaymentServiceData>?
)
