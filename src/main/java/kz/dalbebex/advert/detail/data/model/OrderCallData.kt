/*
 * Jackson model for the bid reply: a status string plus a nested message, with unknown JSON fields
 * ignored.
 */
package kz.dalbebex.advert.detail.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class OrderCallData(@JsonProperty("status") val status: String,
                                  @JsonProperty("message") val message: OrderCallMessageData)
