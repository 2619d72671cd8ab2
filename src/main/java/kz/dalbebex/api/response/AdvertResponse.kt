/*
 * Advert reply read by Jackson; errorCode is 0 when absent.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * service_data is parsed into the nested ServiceDataResponse type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertResponse(
    @param:JsonProperty("id") val id: Long?,
    @param:JsonProperty("error_code") val errorCode: Long = 0,
    @param:JsonProperty("service_data") val serviceData: ServiceDataResponse?,
    @param:JsonProperty("storage_id") val storageId: String?
)
