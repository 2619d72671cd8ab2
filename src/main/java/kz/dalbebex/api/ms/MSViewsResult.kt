/*
 * Reply to the bulk views post, read by Jackson; any absent field becomes null.
 */
package kz.dalbebex.api.ms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MSViewsResult(
    @param:JsonProperty("status") val status: String?,
    @param:JsonProperty("code") val code: Int?,
    @param:JsonProperty("message") val message: String?
)
