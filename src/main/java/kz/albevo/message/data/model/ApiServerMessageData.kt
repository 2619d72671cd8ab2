/*
 * Describes one message as the server sends it, read by Jackson from snake_case JSON keys into
 * camelCase fields. Besides the text and timestamps, it carries nested components, an analytics
 * string map, a style object and three boolean flags.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError
import kz.albevo.message.domain.model.message.ApiServerMessageStyle

/**
 * Timestamps stay as raw strings here, and localId is text while id is a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiServerMessageData(
        @JsonProperty("id") val id: Long?,
        @JsonProperty("local_id") val localId: String?,
        @JsonProperty("type") val type: String?,
        @JsonProperty("text") val text: String?,
        @JsonProperty("created_at") val createdAt: String?,
        @JsonProperty("read_at") val readAt: String?,
        @JsonProperty("is_system_message") val isSystemMessage: Boolean?,
        @JsonProperty("is_other") val isOther: Boolean?,
        @JsonProperty("items") val items: List<ApiMessageComponent>?,
        @JsonProperty("analytics") val analytics: Map<String, String>?,
        @JsonProperty("message_style") val messageStyle: ApiServerMessageStyle?,
        @JsonProperty("is_interactive") val isInteractive: Boolean?
) : ApiError()
