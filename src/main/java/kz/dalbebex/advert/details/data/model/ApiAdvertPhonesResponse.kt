/*
 * Top-level phones reply whose payload sits under the JSON key "data" and may be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdvertPhonesResponse(
    @JsonProperty("data")
    val data: ApiAdvertPhonesData?
)
