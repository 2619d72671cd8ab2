/*
 * Jackson wrapper that holds the list of adverts in a status response and ignores unknown keys.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetAdvertsStatusResponse(
        @JsonProperty("adverts")
        val adverts: List<AdvertResponse>
) {}
