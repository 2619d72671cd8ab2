/*
 * Holds an incident's coordinates from the JSON "location" object. If either one is null, the
 * conversion drops the incident.
 */
package kz.dalbebex.advert.map.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CrimeLocationResponse(

    @JsonProperty("lat")
    val latitude: Double?,

    @JsonProperty("lon")
    val longitude: Double?
)
