/*
 * Jackson model of the whole reply, with a heading under "title" and the entry list under
 * "reasons".
 */
package kz.dalbebex.archivereason.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiArchiveReasonsCommon(
    @JsonProperty("title") val title: String?,
    @JsonProperty("reasons") val apiArchiveReasons: List<ApiArchiveReason>
)
