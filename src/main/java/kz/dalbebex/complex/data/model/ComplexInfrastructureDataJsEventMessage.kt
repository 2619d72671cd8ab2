/*
 * Jackson model of a named event message whose payload is a list of AdvertInfrastructureData; a
 * missing payload stays null rather than empty.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.advert.details.data.model.AdvertInfrastructureData

@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplexInfrastructureDataJsEventMessage(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("payload")
    val payload: List<AdvertInfrastructureData>?
)
