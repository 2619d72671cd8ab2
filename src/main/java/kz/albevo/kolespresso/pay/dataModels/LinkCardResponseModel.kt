/*
 * Response parsed from the link-card call, keeping only orderId and status.
 */
package kz.albevo.kolespresso.pay.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped instead of failing deserialisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LinkCardResponseModel(

    @JsonProperty("orderId")
    val orderId: Long,

    @JsonProperty("status")
    val status: String
)
