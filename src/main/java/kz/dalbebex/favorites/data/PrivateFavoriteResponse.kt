/*
 * Jackson model of a favorites payload. Unknown keys are ignored and missing ones keep the
 * defaults of 0, an empty string and an empty map.
 */
package kz.dalbebex.favorites.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.objects.Favorite

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class PrivateFavoriteResponse(
    @JsonProperty("nbTotal") val total: Int = 0,
    @JsonProperty("last_updated_at") val lastUpdatedAt: String = "",
    @JsonProperty("saved") val favorites: Map<String, Favorite> = emptyMap())
