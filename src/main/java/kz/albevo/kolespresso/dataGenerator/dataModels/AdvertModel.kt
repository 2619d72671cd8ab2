/*
 * Advert as seen by callers: id, the fields read from data and the owning user id.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike AdvertCreateResponse, every field is non-null.
 */
class AdvertModel(
    val advertId: Long,
    val data: Data,
    val systemData: SystemData,
) {
    /**
     * Unknown JSON keys are ignored, so only email and title are read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty("email") val email: String,
        @JsonProperty("title") val title: String
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SystemData(
        @JsonProperty("user_id") val userId: Long,
    )
}
