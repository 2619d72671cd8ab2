/*
 * Jackson-mapped nested profile block of owner info; every field may be null, and unknown JSON
 * keys are skipped instead of failing the parse.
 */
package kz.dalbebex.user.ownerinfo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AdditionalInfoResponse(

    @JsonProperty("userType") val userType: Int?,

    @JsonProperty("status") val status: Int?,

    @JsonProperty("profileName") val profileName: String?,

    @JsonProperty("profileLogo") val profileLogo: String?,

    @JsonProperty("speciality") val speciality: String?,

    @JsonProperty("shortDesc") val shortDesc: String?,

    @JsonProperty("profileLink") val profileLink: String?
)
