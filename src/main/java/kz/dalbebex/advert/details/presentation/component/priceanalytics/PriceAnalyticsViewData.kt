/*
 * Carries the already formatted texts, colour and drawable resource ids, image URL and bar ratio
 * that the price-analytics block of an advert's details screen shows.
 */
package kz.dalbebex.advert.details.presentation.component.priceanalytics

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class PriceAnalyticsViewData(
    val isPriceAnalyticsAvailable: Boolean,
    val similarAdvertsPrice: String,
    val thisAdvertPrice: String,
    val analyticsByRegionTitle: String,
    val analyticsByRegionHighlightedText: String,
    @ColorRes
    val highLightColor: Int,
    val pricesRatioPercent: Float,
    @DrawableRes
    val advertImagePlaceholderResId: Int,
    val advertImageUrl: String
)
