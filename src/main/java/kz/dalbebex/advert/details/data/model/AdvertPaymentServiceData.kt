/*
 * One paid service offered for an advert, read from JSON where some Kotlin names differ from their
 * keys: "name" becomes serviceName, "subTitle" subtitle, and "isCancelable" isCancellable.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so callers must handle any flag, price or text arriving as null;
 * unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertPaymentServiceData(
    @JsonProperty("name") val serviceName: String?,
    @JsonProperty("isPackage") val isPackage: Boolean?,
    @JsonProperty("isActive") val isActive: Boolean?,
    @JsonProperty("price") val price: Int?,
    @JsonProperty("buttonText") val buttonText: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("subTitle") val subtitle: String?,
    @JsonProperty("description") val description: String?,
    @JsonProperty("discount") val discount: Int?,
    @JsonProperty("isCancelable") val isCancellable: Boolean?,
    @JsonProperty("cancelName") val cancelName: String?
)
