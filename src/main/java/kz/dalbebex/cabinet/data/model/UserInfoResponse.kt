package kz.dalbebex.cabinet.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This model must corresponds with API and not rewritten or replaced anywhere.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfoResponse(
    @JsonProperty("profileName") val profileName: String?,
    @JsonProperty("userId") val userId: String,
    @JsonProperty("userBalance") val userBalance: String?,
    @JsonProperty("activeAdvertsCount") val activeAdvertsCount: Int,
    @JsonProperty("otherAdvertsCount") val otherAdvertsCount: Int,
    @JsonProperty("bonusBalance") val bonusBalance: String?,
    @JsonProperty("oldBalance") val oldBalance: String?
)
