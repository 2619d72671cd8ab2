/*
 * JSON price with a currency code; its value overrides the base property and is also passed to the
 * base constructor.
 */
package kz.albevo.sdk.util.data.model.price

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CurrencyPriceResponse(

    @JsonProperty("value")
    override val value: Long,

    @JsonProperty("currency")
    val currency: String

) : PriceResponse(value)
