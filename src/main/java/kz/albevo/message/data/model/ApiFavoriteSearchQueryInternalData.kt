/*
 * Reads the region fields of a saved search query; Jackson treats region.list as one literal key,
 * not a nested path.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ApiFavoriteSearchQueryInternalData(
    @JsonProperty("region") val region: String?,
    @JsonProperty("region.list") val regionList: List<String>?
)
