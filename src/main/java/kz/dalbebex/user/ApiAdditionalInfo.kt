/*
 * Jackson model of a user's additional profile info. Unknown JSON fields are ignored; isDisabled
 * and userType are non-null, while the descriptive profile fields are nullable.
 */
package kz.dalbebex.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAdditionalInfo(
    @JsonProperty("isDisabled")
    val isDisabled: Boolean,
    @JsonProperty("userType")
    val userType: String,
    @JsonProperty("status")
    val status: String?,
    @JsonProperty("profileName")
    val profileName: String?,
    @JsonProperty("profileLogo")
    val profileLogo: String?,
    @JsonProperty("profileRegion")
    val profileRegion: String?,
    @JsonProperty("speciality")
    val speciality: String?,
    @JsonProperty("shortDesc")
    val shortDesc: String?,
    @JsonProperty("profileLink")
    val profileLink: String?
)
