/*
 * Describes one parameter entry with an icon, text and label, all nullable strings; unknown JSON
 * keys are skipped during Jackson decoding.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParameterApiData(
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("label") val label: String?,
)
