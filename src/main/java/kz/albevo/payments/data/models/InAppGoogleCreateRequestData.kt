/*
 * Request body for creating an in-app order, which Jackson writes as JSON with the keys action and
 * advertId.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonProperty

private const val ACTION_KEY = "action"

private const val ADVERT_ID_KEY = "advertId"

internal data class InAppGoogleCreateRequestData(
    @JsonProperty(ACTION_KEY)
    val action: String,
    @JsonProperty(ADVERT_ID_KEY)
    val advertId: String
)
