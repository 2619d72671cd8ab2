/*
 * Jackson model of a saved-search API reply; unknown fields are ignored and missing ones become
 * null.
 */
package kz.dalbebex.search.savedsearches.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SavedSearchesResponse(
    @JsonProperty("status") val status: String?,
    @JsonProperty("data") val data: SavedSearchesResponseData?,
    @JsonProperty("error_code") val errorCode: Int?,
    @JsonProperty("error") val error: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("error_list") val errorMap: Map<String, Any?>?,
) {
    /**
     * Success is judged only by error being null; status and errorCode are ignored.
     */
    val isSuccess: Boolean
        get() = error == null
}
