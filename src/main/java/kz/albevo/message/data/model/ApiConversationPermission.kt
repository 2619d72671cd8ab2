/*
 * Holds the nested flags saying whether photos, documents or reports may be sent in a
 * conversation; each flag may be null.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ApiConversationData's JsonProperty uses this, so the JSON key is defined in one place.
 */
const val API_CONVERSATION_PERMISSION_KEY = "allows"

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiConversationPermission(
        @JsonProperty("send_photo") val sendPhoto: Boolean?,
        @JsonProperty("send_document") val sendDocument: Boolean?,
        @JsonProperty("send_report") val sendReport: Boolean?
)
