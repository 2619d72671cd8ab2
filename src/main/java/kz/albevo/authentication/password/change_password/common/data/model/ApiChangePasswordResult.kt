package kz.albevo.authentication.password.change_password.common.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response from data source containing change password response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiChangePasswordResult(
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("token") val token: String? = null
)
