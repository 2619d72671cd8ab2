/*
 * Jackson reads the screen JSON into nullable ApiScreenData fields. toScreenData turns it into
 * ScreenData, replacing a missing type, title or params with empty values while leaving options
 * nullable.
 */
package kz.dalbebex.post.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.post.data.parameters.ApiParameter
import kz.dalbebex.post.data.parameters.ApiParameterOptions
import kz.dalbebex.post.data.parameters.toOptions
import kz.dalbebex.post.data.parameters.toParameter
import kz.dalbebex.post.domain.ScreenData

/**
 * Params whose toParameter returns null are dropped, so three params with one null mapping give a
 * list of two.
 */
internal fun ApiScreenData.toScreenData(): ScreenData {
    return ScreenData(
        type = this.type.orEmpty(),
        title = this.title.orEmpty(),
        params = this.params?.mapNotNull { it.toParameter() } ?: emptyList(),
        options = this.options?.toOptions()
    )
}

/**
 * Unknown JSON keys are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiScreenData(
    @JsonProperty("type") val type: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("params") val params: List<ApiParameter>?,
    @JsonProperty("options") val options: ApiParameterOptions?
)
