/*
 * Jackson model of one advert in the list response. JSON keys id and thumb map to advertId and
 * photoPath. Title, price and thumb may be null, and unknown keys are ignored.
 */
package kz.albevo.message.conversation.attach.advert.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class OwnAdvertApiData(
    @JsonProperty("id")
    val advertId: Int,
    @JsonProperty("sectionId")
    val sectionId: Int,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("price")
    val price: String?,
    @JsonProperty("thumb")
    val photoPath: String?,
)
