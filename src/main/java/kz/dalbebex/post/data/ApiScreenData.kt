package kz.dalbebex.post.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.post.data.parameters.ApiParameter
import kz.dalbebex.post.data.parameters.ApiParameterOptions

/**
 * Unknown server fields are ignored, and every field may be absent, so mapping must handle nulls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiScreenData(
    @JsonProperty("type") val type: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("params") val params: List<ApiParameter>?,
    @JsonProperty("options") val options: ApiParameterOptions?
)
