/*
 * Jackson model of the cluster response: a status string and a nullable cluster list, with unknown
 * properties ignored.
 */
package kz.dalbebex.search.results.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdvertClusters(
    @JsonProperty("status")
    val status: String?,

    @JsonProperty("groups")
    val groups: List<ApiAdvertCluster>?
)
