/*
 * Models the service's generic reply: a status, an error code that defaults to 0, and optional
 * error text.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceResponse(
        @JsonProperty("status") val status: String,
        @JsonProperty("error_code") val errorCode: Int = 0,
        @JsonProperty("error") val error: String?
) {
    /**
     * Only the exact, case-sensitive value ok counts as success.
     */
    fun isSuccess() = "ok" == status
}
