/*
 * Turns a favorites JSON body into FavoriteResponse by parsing it as PrivateFavoriteResponse and
 * converting its map of saved entries into a list of Favorite.
 */
package kz.dalbebex.favorites.data

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.api.response.FavoriteResponse
import kz.dalbebex.objects.Favorite
import kz.dalbebex.utils.toSafeLong

internal class FavoriteResponseDeserializer : StdDeserializer<FavoriteResponse>(FavoriteResponse::class.java) {
    override fun deserialize(p: JsonParser, context: DeserializationContext): FavoriteResponse {
        val mapper = p.codec as ObjectMapper
        // The whole JSON node is written back to a string so readValueSafely can parse it.
        val responseString = mapper.readTree<JsonNode>(p).toString()

        // A null parse falls back to the defaults: total 0, empty lastUpdatedAt and no favorites.
        val privateResponse = mapper.readValueSafely(responseString, PrivateFavoriteResponse::class.java) ?: PrivateFavoriteResponse()
        // Each map key becomes the Favorite id via toSafeLong; note and updatedAt come from the
        // map value.
        val favorites = privateResponse.favorites.map { Favorite(it.key.toSafeLong(), it.value.note, it.value.updatedAt) }
        return FavoriteResponse(favorites, privateResponse.lastUpdatedAt, privateResponse.total)
    }
}
