/*
 * Custom Jackson deserializer for AdvertsResponse. It reads the whole JSON tree, rebinds it to
 * PrivateAdvertsResponseData, then builds each Advert from an org.json copy of its node.
 */
package kz.dalbebex.advert.data

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.AdvertsResponse
import org.json.JSONObject

private const val DEFAULT_LIMIT = 0
private const val DEFAULT_OFFSET = 0
private const val DEFAULT_TOTAL = 0L

class AdvertsResponseDeserializer : StdDeserializer<AdvertsResponse>(AdvertsResponse::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): AdvertsResponse {
        val mapper = p.codec as ObjectMapper
        val root = mapper.readTree<JsonNode>(p)
        val dataNode = root.toString()
        // When readValueSafely yields null, the response is an empty list with limit, offset and
        // total all 0. A single null field falls back to its default in the same way.
        val result = mapper.readValueSafely(dataNode, PrivateAdvertsResponseData::class.java)

        val adverts = result?.adverts?.map { node ->
            Advert(JSONObject(node.toString()))
        }.orEmpty()

        return AdvertsResponse(
            adverts,
            result?.limit ?: DEFAULT_LIMIT,
            result?.offset ?: DEFAULT_OFFSET,
            result?.total ?: DEFAULT_TOTAL
        )
    }
}
