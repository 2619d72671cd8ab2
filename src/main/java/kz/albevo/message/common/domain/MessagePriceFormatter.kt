/*
 * Formats a price of type T, a Price subtype, into a string with its symbol.
 */
package kz.albevo.message.common.domain

import kz.albevo.sdk.util.domain.model.price.Price

interface MessagePriceFormatter<T : Price> {

    fun getPriceWithSymbol(price: T): String
}
