package kz.albevo.gid.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A payload with an optional title and receipt URL, each null when absent; Jackson ignores any
 * other JSON fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class GidJsPayload(
    @param:JsonProperty("title")
    val title: String?,
    @param:JsonProperty("receiptUrl")
    val receiptUrl: String?
)
