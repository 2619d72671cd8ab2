/*
 * A Jackson deserializer that builds AdvertWithNoteResponse from a favorites payload. It reads the
 * current value as a tree, parses it again into a private shape whose saved and deleted maps are
 * keyed by id strings, turns each key into a Long, keeps only each favorite's note and merges both
 * maps into one.
 */
package kz.dalbebex.main.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import kz.albevo.notes.data.model.AdvertWithNoteResponse
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.objects.Favorite
import kz.dalbebex.utils.toSafeLong

internal class AdvertWithNoteResponseDeserializer :
    StdDeserializer<AdvertWithNoteResponse>(AdvertWithNoteResponse::class.java) {

    override fun deserialize(
        jsonParser: JsonParser,
        deserializationContext: DeserializationContext?
    ): AdvertWithNoteResponse {
        val mapper = jsonParser.codec as ObjectMapper
        val json = mapper.readTree<com.fasterxml.jackson.databind.JsonNode>(jsonParser).toString()
        // If parsing yields null, a default instance with empty maps is used instead, so the
        // response then carries an empty map.
        val response = mapper.readValueSafely(json, PrivateAdvertWithNoteResponse::class.java)
            ?: PrivateAdvertWithNoteResponse()
        val saved = response.saved
            .mapKeys { it.key.toSafeLong() }
            .mapValues { it.value.note }
        val deleted = response.deleted
            .mapKeys { it.key.toSafeLong() }
            .mapValues { it.value.note }
        // Notes come from both saved and deleted favorites
        return AdvertWithNoteResponse(
            advertsWithNote = saved + deleted,
        )
    }

}

/**
 * Unknown JSON fields are ignored, and a missing saved or deleted field becomes an empty map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
private data class PrivateAdvertWithNoteResponse(
    @JsonProperty("nbTotal")
    val total: Int = 0,
    @JsonProperty("saved")
    val saved: Map<String, Favorite> = emptyMap(),
    @JsonProperty("deleted")
    val deleted: Map<String, Favorite> = emptyMap()
)
