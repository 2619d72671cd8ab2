/*
 * Top-level shape of the NPS response as read by Jackson: status, question id and show flag, next
 * to the nested data object that ApiNpsMapper unpacks. Unknown keys are ignored.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val DATA_KEY = "data"

private const val QUESTION_ID_KEY = "question_id"

private const val SHOW_KEY = "show"

private const val STATUS_KEY = "status"

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiNps(
    @JsonProperty(STATUS_KEY) val status: String?,
    @JsonProperty(QUESTION_ID_KEY) val questionId: String?,
    @JsonProperty(SHOW_KEY) val show: Boolean?,
    @JsonProperty(DATA_KEY) val dataApi: ApiNpsData
)
