/*
 * Work-time flag for advert phones: the JSON key "isNowWorks" maps to the single non-nullable
 * field isWorkingNow.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdvertPhonesWorkTime(
    @JsonProperty("isNowWorks")
    val isWorkingNow: Boolean
)
