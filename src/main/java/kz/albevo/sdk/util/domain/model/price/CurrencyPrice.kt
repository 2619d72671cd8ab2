/*
 * An immutable money amount held as a Long, tagged with a currency string.
 */
package kz.albevo.sdk.util.domain.model.price

import java.io.Serializable

data class CurrencyPrice(
    override val value: Long,
    val currency: String
) : Price(value), Serializable
