/*
 * Jackson-bound search result for one category: ids, version, labels, a disabled flag and its
 * parameter definitions.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and "updatedAt" maps to the property updated. Every scalar may be
 * null, but parameters may not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CategorySearchResponse(

        @JsonProperty("id")
        val id:Long?,

        @JsonProperty("version")
        val version:Int?,

        @JsonProperty("name")
        val name:String?,

        @JsonProperty("label")
        val label:String?,

        @JsonProperty("updatedAt")
        val updated:String?,

        @JsonProperty("isDisabled")
        val isDisabled:Int?,

        @JsonProperty("parameters")
        val parameters: List<CategoryParameterResponse>
)
