/*
 * Holds one crime incident as Jackson parses it from the crime endpoint's JSON list. Every field
 * is nullable, so absent keys become null, and unknown keys are skipped.
 */
package kz.dalbebex.advert.map.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CrimeIncidentResponse(

    @JsonProperty("location")
    val location: CrimeLocationResponse?,

    @JsonProperty("hard_code")
    val hardCode: String?,

    @JsonProperty("hard_title")
    val hardTitle: String?,

    @JsonProperty("date_committing")
    val dateCommitting: String?,

    @JsonProperty("article")
    val article: String?,

    @JsonProperty("crime_title")
    val title: String?
)
