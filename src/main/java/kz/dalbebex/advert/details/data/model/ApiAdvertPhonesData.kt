/*
 * An advert's contact phones as plain strings, plus the nested "workTime" object; both may be
 * null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdvertPhonesData(
    @JsonProperty("phones")
    val phones: List<String>?,
    @JsonProperty("workTime")
    val workTimeData: ApiAdvertPhonesWorkTime?
)
