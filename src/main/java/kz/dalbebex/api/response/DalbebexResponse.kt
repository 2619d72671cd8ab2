/*
 * Status envelope that Jackson fills from the status and error fields. Absent numeric codes
 * default to -1, and the class is open so other responses can extend it.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class DalbebexResponse(
        @JsonProperty("status")
        val status: String? = null,

        @JsonProperty("error_code")
        val errorCode: Int = -1,

        @JsonProperty("error")
        val error: String? = null,

        @JsonProperty("code")
        val code: Int = -1,

        @JsonProperty("message")
        val message: String? = null
) {

    /**
     * Case-sensitive, so only "ok" passes, and a null status gives false.
     */
    fun isOk() : Boolean= status.equals("ok", ignoreCase = false)

    /**
     * Uses error, then message, and otherwise builds text such as "Error: null, -1, -1".
     */
    fun error() = error ?: message ?: "Error: $status, $code, $errorCode"
}
