/*
 * Jackson model of the reply's message; phone and text may each be null, and unrecognised fields
 * are ignored.
 */
package kz.dalbebex.advert.detail.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class OrderCallMessageData(@JsonProperty("phone") val phone: String?,
                                         @JsonProperty("text") val text: String?)
