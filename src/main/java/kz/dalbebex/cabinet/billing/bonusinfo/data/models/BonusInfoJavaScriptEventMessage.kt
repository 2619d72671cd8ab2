/*
 * Jackson model of an incoming web page message: an event name plus an optional payload.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of making parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BonusInfoJavaScriptEventMessage(
        @JsonProperty("name") val name: String?,
        @JsonProperty("payload") val payload: PayloadObject?
)
