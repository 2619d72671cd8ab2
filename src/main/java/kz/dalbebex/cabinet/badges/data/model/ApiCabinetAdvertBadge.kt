/*
 * Jackson model of the counter response; unknown fields are ignored and a missing count stays
 * null.
 */
package kz.dalbebex.cabinet.badges.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiCabinetAdvertBadge(
    @JsonProperty("count") val badgeCount: Int?,
)
