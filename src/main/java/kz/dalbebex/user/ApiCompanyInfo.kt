/*
 * Jackson model of a company's id, status, name and logo. Every field is nullable, and unknown
 * JSON fields are ignored.
 */
package kz.dalbebex.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCompanyInfo(
    @JsonProperty("id")
    val id: Long?,
    @JsonProperty("status")
    val status: String?,
    @JsonProperty("profileName")
    val profileName: String?,
    @JsonProperty("profileLogo")
    val profileLogo: String?
)
