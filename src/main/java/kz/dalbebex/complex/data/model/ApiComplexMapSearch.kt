/*
 * Holds one map search response: the cluster list from results and the overall count from nbTotal.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * complexTotalNumber is read on its own and is not computed from the size of results.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexMapSearch(
    @JsonProperty("results")
    val results: List<ApiComplexCluster>?,
    @JsonProperty("nbTotal")
    val complexTotalNumber: Int?
)
