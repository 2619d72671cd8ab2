/*
 * Thanks-screen title and text with an optional rate_app block. Jackson ignores unknown keys, and
 * any field may be null.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiNpsThanksData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("rate_app") val rateAppData: ApiNpsRateAppData?
)
