/*
 * JSON price that holds both an original price and a chosen-currency price; the base value comes
 * from the original price only.
 */
package kz.albevo.sdk.util.data.model.price

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MultiCurrencyPriceResponse(
    @JsonProperty("originalPrice")
    val originalPrice: CurrencyPriceResponse,
    @JsonProperty("chosenCurrencyPrice")
    val chosenCurrencyPrice: CurrencyPriceResponse
) : PriceResponse(originalPrice.value)
