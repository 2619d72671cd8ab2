/*
 * Jackson model of the /a/new reply, also used to read error bodies. Unknown fields are ignored,
 * and every field is nullable, so any of them may be absent.
 */
package kz.dalbebex.post.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PostNewAdvertResponse(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("message") val message: String?,
    @JsonProperty("status") val status: String?,
    @JsonProperty("error") val error: String?,
    @JsonProperty("error_code") val errorCode: Long?,
    @JsonProperty("errors_list") val errorList: Map<String, Any?>?
)
