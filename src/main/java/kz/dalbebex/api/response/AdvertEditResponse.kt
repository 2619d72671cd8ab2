/*
 * Reply to an advert edit, read by Jackson; every field is nullable, so missing keys become null
 * and callers must null-check.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * errors_list stays a raw map with untyped values, so callers must check each value's type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertEditResponse(
    @param:JsonProperty("id") val id: Long?,
    @param:JsonProperty("message") val message: String?,
    @param:JsonProperty("status") val status: String?,
    @param:JsonProperty("show_package_screen") val showPackageScreen: Boolean?,
    @param:JsonProperty("edit_id") val editId: Long?,
    @param:JsonProperty("error") val error: String?,
    @param:JsonProperty("error_code") val errorCode: Long?,
    @param:JsonProperty("errors_list") val errorList: Map<String, Any>?
)
