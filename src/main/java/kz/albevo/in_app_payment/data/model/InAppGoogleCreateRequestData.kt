/*
 * Request body for creating a Google order, serialized by Jackson under the keys action and
 * advertId.
 */
package kz.albevo.in_app_payment.data.model

import com.fasterxml.jackson.annotation.JsonProperty

private const val ACTION_KEY = "action"

private const val ADVERT_ID_KEY = "advertId"

data class InAppGoogleCreateRequestData (
    @JsonProperty(ACTION_KEY) val action: String,
    @JsonProperty(ADVERT_ID_KEY) val advertId: String
)
