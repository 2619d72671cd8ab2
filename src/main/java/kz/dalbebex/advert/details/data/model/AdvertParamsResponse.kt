/*
 * Wraps the advert parameter lists under the JSON key "params", which may be absent or null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParamsResponse(
    @JsonProperty("params")
    val params: AdvertParamsData?
)
