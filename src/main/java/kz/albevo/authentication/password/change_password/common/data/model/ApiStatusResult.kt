package kz.albevo.authentication.password.change_password.common.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response from data source containing status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiStatusResult(
    @JsonProperty("status") val status: String? = null,
)
