/*
 * Jackson model of the adverts list response: limit, offset, the total count nbTotal and the
 * advert items. It extends ApiError, and unknown keys are ignored.
 */
package kz.albevo.message.conversation.attach.advert.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class OwnAdvertListApiData(
    @JsonProperty("limit")
    val limit: Int,
    @JsonProperty("offset")
    val offset: Int,
    @JsonProperty("nbTotal")
    val nbTotal: Int,
    @JsonProperty("adverts")
    val adverts: List<OwnAdvertApiData>,
): ApiError()
