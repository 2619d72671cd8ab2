/*
 * Pairs an original price with one in a chosen currency; its value comes from the original price,
 * and isSameCurrency compares the two currency strings once, at construction.
 */
package kz.albevo.sdk.util.domain.model.price

import java.io.Serializable

data class MultiCurrencyPrice(
    val originalPrice: CurrencyPrice,
    val chosenCurrencyPrice: CurrencyPrice
) : Price(originalPrice.value), Serializable {
    val isSameCurrency = originalPrice.currency == chosenCurrencyPrice.currency
}
