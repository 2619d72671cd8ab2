/*
 * Carries optional photo ids and advert status parsed from JSON; unknown keys are ignored.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceDataResponse(
        @JsonProperty("photo_ids") val photoIds: LongArray?,
        @JsonProperty("status") val status: AdvertStatusResponse?
) {

    /**
     * Arrays are compared by content, not by reference; status is not compared, so responses that
     * differ only in status are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ServiceDataResponse

        if (!photoIds.contentEquals(other.photoIds)) return false

        return true
    }

    /**
     * Hashes only the photoIds contents to agree with equals; a null array hashes to 0.
     */
    override fun hashCode(): Int {
        return photoIds.contentHashCode()
    }
}
