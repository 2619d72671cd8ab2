/*
 * Formats the price line of a saved advert. A non-zero price in category 59 or 60 gets a
 * commercial format showing a total and a per-square figure, both derived from "com.square". Every
 * other case gets the plain price with the tenge symbol. When the commercial data is missing or
 * unrecognised, the text for ZERO_PRICE is returned.
 */
package kz.dalbebex.post.presentation.saved

import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.utils.toSafeDoubleOrNull
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrNull

/**
 * Values stored under "rent.square" that say whether the entered rent covers the whole area or one
 * unit of area.
 */
private const val FOR_ALL_PRICE_TYPE_ID = "2"
private const val SQUARE_PRICE_TYPE_ID = "1"
private const val ZERO_PRICE = 0L

class PostSavedAdvertPriceTextFactory(
    private val localAdvertRepository: LocalAdvertRepository,
    private val resourceManager: ResourceManager,
) {

    fun getPrice(categoryId: Int, currentPrice: Long): String {
        // A zero price never reaches the commercial formats and always ends in the plain-price
        // text below.
        if (currentPrice != ZERO_PRICE) {
            // 59 is commercial sale, 60 is commercial rent
            when (categoryId) {
                59 -> return getPriceForSellCommercial(currentPrice)
                60 -> return getPriceForRentCommercial(currentPrice)
            }
        }
        return getFormattedPriceWithSymbol(currentPrice)
    }

    private fun getPriceForSellCommercial(currentPrice: Long): String {
        val square = localAdvertRepository
            .getString("com.square")
            ?.toSafeDoubleOrNull()
            ?: return getFormattedPriceWithSymbol(ZERO_PRICE)

        // A Long divided by a Double yields a Double. For example, 10,000,000 / 50.0 gives
        // 200,000.0 as the per-square price.
        val priceForSquare = (currentPrice / square).toSafeLong()
        return resourceManager.getString(
            R.string.layout_post_advert_template_block_view_price_commercial_sell_fmt,
            Utils.formatDecimalSpace(currentPrice),
            Utils.formatDecimalSpace(priceForSquare),
        )
    }

    private fun getPriceForRentCommercial(currentPrice: Long): String {
        val squareTypeId = localAdvertRepository
            .getString("rent.square")
            ?.toStringOrNull()
            ?: return getFormattedPriceWithSymbol(ZERO_PRICE)

        val square = localAdvertRepository
            .getString("com.square")
            ?.toSafeDoubleOrNull()
            ?: return getFormattedPriceWithSymbol(ZERO_PRICE)

        // Both branches fill the same template in the same order, total first and then per square,
        // but they derive whichever figure was not entered.
        return when (squareTypeId) {
            SQUARE_PRICE_TYPE_ID -> {
                // The entered price is per unit of area, so 2,000 × 50.0 gives a total of 100,000.
                val priceForAll = (currentPrice * square).toSafeLong()
                resourceManager.getString(
                    R.string.layout_post_advert_template_block_view_price_commercial_rent_fmt,
                    Utils.formatDecimalSpace(priceForAll),
                    Utils.formatDecimalSpace(currentPrice),
                )
            }
            FOR_ALL_PRICE_TYPE_ID -> {
                // The entered price covers the whole area, so 100,000 / 50.0 gives 2,000 per unit
                // of area.
                val priceForSquare = (currentPrice / square).toSafeLong()
                resourceManager.getString(
                    R.string.layout_post_advert_template_block_view_price_commercial_rent_fmt,
                    Utils.formatDecimalSpace(currentPrice),
                    Utils.formatDecimalSpace(priceForSquare),
                )
            }
            else -> getFormattedPriceWithSymbol(ZERO_PRICE)
        }
    }

    private fun getFormattedPriceWithSymbol(price: Long): String {
        return resourceManager.getString(
            R.string.price_with_tenge_symbol,
            Utils.formatDecimalSpace(price),
        )
    }
}
