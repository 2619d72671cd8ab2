/*
 * JSON shape of the advert-create reply and its conversion to AdvertModel. toResult keeps only the
 * id, data and system_data, and checkNotNull rejects a reply where any of them is missing.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All fields are nullable, so an error reply without an advert still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AdvertCreateResponse(
    @JsonProperty("id") val advertId: Long?,
    @JsonProperty("data") val data: AdvertModel.Data?,
    @JsonProperty("system_data") val systemData: AdvertModel.SystemData?,
    @JsonProperty("statusCode") val statusCode: Int?,
    @JsonProperty("error") val error: String?,
    @JsonProperty("options") val options: Options?,
    @JsonProperty("message") val message: String?,
)

/**
 * statusCode, error, options and message are dropped; each failure message includes the whole
 * response through toString.
 */
internal fun AdvertCreateResponse.toResult(): AdvertModel {
    return AdvertModel(
        advertId = checkNotNull(advertId) { "Required fields are missing in response: $this" },
        data = checkNotNull(data) { "Required fields are missing in response: $this" },
        systemData = checkNotNull(systemData) { "Required fields are missing in response: $this" }
    )
}
