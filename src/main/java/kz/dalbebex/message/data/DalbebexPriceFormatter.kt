/*
 * Formats a price as its space-grouped value followed by a fixed symbol.
 */
package kz.dalbebex.message.data

import kz.albevo.message.common.domain.MessagePriceFormatter
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.domain.model.price.Price

/**
 * Price formatter implementation
 */
class DalbebexPriceFormatter: MessagePriceFormatter<Price> {
    /**
     * A single space separates the formatted number from the trailing symbol.
     */
    override fun getPriceWithSymbol(price: Price) = "${Utils.formatDecimalSpace(price.value)} \u3012"
}
