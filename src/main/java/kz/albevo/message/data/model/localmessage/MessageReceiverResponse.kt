/*
 * Jackson-mapped receiver: a numeric id paired with its destination, kept as a plain string.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MessageReceiverResponse(
    @JsonProperty("id") val id: Long,
    @JsonProperty("messageDestination") val messageDestination: String,
)
