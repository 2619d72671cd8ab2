package kz.albevo.gid.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A message parsed by Jackson, made of a name and an optional payload; unknown JSON fields are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class GidJsData(
    @param:JsonProperty("name")
    val name: String?,

    @param:JsonProperty("payload")
    val payload: GidJsPayload?
)
