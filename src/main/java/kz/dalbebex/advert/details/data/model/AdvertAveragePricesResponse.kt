/*
 * Holds integer city, district and current values plus a float relative value, all decoded by
 * Jackson from JSON and all nullable.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored instead of failing decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertAveragePricesResponse(
    @JsonProperty("city") val city: Int?,
    @JsonProperty("district") val district: Int?,
    @JsonProperty("current") val current: Int?,
    @JsonProperty("relative") val relative: Float?,
)
