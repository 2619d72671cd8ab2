/*
 * Models a flag parameter read from JSON, with optional info text.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FlagParameter(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("infoTitle") var infoTitle: String? = null,
    @JsonProperty("infoText") var infoText: String? = null
) : ContentValidatable {
    /**
     * Only label and name are required; a missing infoTitle or infoText does not make the flag
     * corrupted.
     */
    override fun isCorrupted() = label == null || name == null
}
