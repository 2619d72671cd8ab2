/*
 * Models a text input parameter read from JSON; it counts as corrupted when label or name is null.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InputParameter(
    @JsonProperty("label") var label: String? = null,
    @JsonProperty("name") var name: String? = null
) : ContentValidatable {
    override fun isCorrupted() = label == null || name == null
}
