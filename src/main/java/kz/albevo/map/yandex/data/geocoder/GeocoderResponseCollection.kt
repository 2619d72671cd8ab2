/*
 * Holds the featureMember list; the data source takes its first entry for addresses or maps every
 * entry for search.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponseCollection(
    @JsonProperty("featureMember") val featureMember: List<GeocoderResponseFeatureMember>?
)
