/*
 * Jackson-mapped error body with error_code and error. Unknown fields are ignored, and a missing
 * code defaults to UNDEFINED_API_ERROR_CODE.
 */
package kz.albevo.message.data.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val UNDEFINED_API_ERROR_CODE = -1

@JsonIgnoreProperties(ignoreUnknown = true)
open class ApiError(
    @JsonProperty("error_code") val errorCode: Int = UNDEFINED_API_ERROR_CODE,
    @JsonProperty("error") val error: String? = null
)
