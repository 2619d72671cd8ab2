/*
 * Jackson model of one map cluster. Unknown properties are ignored, every field is nullable so
 * absent keys become null, and lat and lon map to latitude and longitude.
 */
package kz.dalbebex.search.results.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdvertCluster(
    @JsonProperty("id")
    val id: Long?,

    @JsonProperty("nbFound")
    val nbFound: Int?,

    @JsonProperty("lat")
    val latitude: Double?,

    @JsonProperty("lon")
    val longitude: Double?,

    @JsonProperty("price")
    val price: Long?,

    @JsonProperty("value")
    val value: String?,

    @JsonProperty("agents")
    val agents: Int?
)
