/*
 * Maps a JSON object with up to four status entries keyed draft, moder, photo and limit_pay;
 * unknown keys are skipped and absent keys leave null.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertStatusResponse(
    @JsonProperty("draft") val draft: AdvertStatusItemResponse?,
    @JsonProperty("moder") val moder: AdvertStatusItemResponse?,
    @JsonProperty("photo") val photo: AdvertStatusItemResponse?,
    @JsonProperty("limit_pay") val limitPay: AdvertStatusItemResponse?
)
