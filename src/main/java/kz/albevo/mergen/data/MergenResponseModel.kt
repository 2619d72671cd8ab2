/*
 * Config shape: only the JSON field id is bound, unknown fields are ignored, and a missing id
 * stays empty.
 */
package kz.albevo.mergen.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val EMPTY_STRING = ""

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class MergenResponseModel(
    @JsonProperty("id")
    val collectionId: String = EMPTY_STRING,
)
