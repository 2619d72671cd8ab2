package kz.dalbebex.user.ownerinfo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Мапится в kz.dalbebex.objects.OwnerInfo
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class OwnerInfoResponse(

    @JsonProperty("id") val id: Long?,

    @JsonProperty("name") val name: String?,

    @JsonProperty("additionalInfo") val additionalInfo: AdditionalInfoResponse?
)
