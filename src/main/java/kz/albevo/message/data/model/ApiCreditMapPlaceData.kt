/*
 * Describes a titled map place with a subtitle and a nested geo point, where the JSON geo key
 * fills apiGeo.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCreditMapPlaceData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("subtitle") val subtitle: String?,
    @JsonProperty("geo") val apiGeo: ApiGeo?
)
