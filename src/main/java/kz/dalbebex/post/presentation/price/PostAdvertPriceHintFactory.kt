/*
 * Builds the hint shown next to an advert price. getPriceHint reads the stored commercial square
 * from LocalAdvertRepository and converts the entered price into the other price type. A per-metre
 * price becomes a total (price times square). A total, or any unknown type, becomes a per-metre
 * price (price divided by square). Each result is a pair: the full hint text, and the bare price
 * formatted with the tenge-symbol resource.
 */
package kz.dalbebex.post.presentation.price

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.utils.toSafeDoubleOrNull
import kz.dalbebex.utils.toSafeLong

private const val EMPTY_VALUE = ""

/**
 * Идентификатор типа цены "за весь объект"
 */
private const val FOR_ALL_PRICE_TYPE_ID = "2"

/**
 * Идентификатор типа цены "за метр квадратный"
 */
private const val SQUARE_PRICE_TYPE_ID = "1"

private val TAG = Logger.makeLogTag("PostAdvertPriceHintFactory")

class PostAdvertPriceHintFactory(
        private val resourceManager: ResourceManager,
        private val advertRepository: LocalAdvertRepository
) {

    fun getPriceHint(
            currentPrice: Long,
            priceType: String
    ): Pair<String, String> {
        // If the stored "com.square" value yields no number, the method returns two empty strings
        // and computes no price.
        val commercialSquareParamValue = advertRepository.getString("com.square")
                .toSafeDoubleOrNull()
                ?: run {
                    return Pair(EMPTY_VALUE, EMPTY_VALUE)
                }

        // Для цены за метр показывается общая стоимость, для общей цены - стоимость за метр
        return when (priceType) {
            // Example: a per-metre price of 1000 with a square of 50.0 gives a total of 50000.
            // Type "2" with a price of 1000000 and the same square gives 20000 per metre.
            SQUARE_PRICE_TYPE_ID -> getHintPriceForAll(currentPrice, commercialSquareParamValue)
            FOR_ALL_PRICE_TYPE_ID -> getHintPriceForSquare(currentPrice, commercialSquareParamValue)
            else -> getHintPriceForSquare(currentPrice, commercialSquareParamValue)
        }
    }

    private fun getHintPriceForAll(
            currentPrice: Long,
            commercialSquareParamValue: Double
    ): Pair<String, String> {
        // The Double product goes through toSafeLong before Utils.formatDecimalSpace groups its
        // digits.
        val formattedPrice = resourceManager.getString(
                R.string.price_with_tenge_symbol,
                Utils.formatDecimalSpace((currentPrice * commercialSquareParamValue).toSafeLong())
        )
        return Pair(
                resourceManager.getString(
                        R.string.fragment_post_advert_price_type_for_all_fmt,
                        formattedPrice
                ),
                formattedPrice
        )
    }

    private fun getHintPriceForSquare(
            currentPrice: Long,
            commercialSquareParamValue: Double
    ): Pair<String, String> {
        val formattedPrice = resourceManager.getString(
                R.string.price_with_tenge_symbol,
                Utils.formatDecimalSpace((currentPrice.div(commercialSquareParamValue)).toSafeLong())
        )
        return Pair(
                resourceManager.getString(
                        R.string.fragment_post_advert_price_type_for_square_meter_fmt,
                        formattedPrice
                ),
                formattedPrice
        )
    }
}
