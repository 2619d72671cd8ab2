/*
 * Jackson model of a named event message that carries one AdvertInfrastructurePlacesData payload.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.advert.details.data.model.AdvertInfrastructurePlacesData

/**
 * Unknown JSON keys are ignored, so extra fields in the message do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplexInfrastructurePlaceJsEventMessage(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("payload")
    val payload: AdvertInfrastructurePlacesData?
)
