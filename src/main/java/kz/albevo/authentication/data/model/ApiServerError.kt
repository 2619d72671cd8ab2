package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Server error returned in response Body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiServerError(
    @JsonProperty("error_code")
    val errorCode: Int,
    @JsonProperty("error")
    val error: String
)
