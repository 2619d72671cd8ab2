/*
 * Jackson model of a paged private-adverts response: limit, offset, a total read from nbTotal, and
 * the adverts left as raw JsonNode. Unknown fields are ignored.
 */
package kz.dalbebex.advert.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class PrivateAdvertsResponseData(

    @param:JsonProperty("limit")
    val limit: Int,

    @param:JsonProperty("offset")
    val offset: Int,

    @param:JsonProperty("nbTotal")
    val total: Long,

    @param:JsonProperty("adverts")
    val adverts: List<JsonNode>
)
