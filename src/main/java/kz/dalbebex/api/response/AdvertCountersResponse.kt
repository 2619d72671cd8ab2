/*
 * Advert counts per state, read from JSON; a missing key gives 0.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; limit_pay maps to limitPay.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertCountersResponse(
    @param:JsonProperty("live") val live: Int = 0,
    @param:JsonProperty("archive") val archive: Int = 0,
    @param:JsonProperty("delete") val delete: Int = 0,
    @param:JsonProperty("draft") val draft: Int = 0,
    @param:JsonProperty("moder") val moder: Int = 0,
    @param:JsonProperty("limit_pay") val limitPay: Int = 0,
    @param:JsonProperty("rejected") val rejected: Int = 0
)
