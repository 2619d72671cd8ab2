/*
 * Builds the price-analytics view data for an advert's details from its average-price data and a
 * region lookup. createViewData drives everything: it resolves a region name through the
 * repository, classifies the price difference percent as lower, equal or higher, and picks the
 * title, highlighted text and colour for that case. Prices are formatted through Helper and string
 * resources, and the difference percent is also mapped to a bar ratio centred on 0.5. Missing data
 * falls back to empty strings, the neutral title and the midpoint ratio instead of failing.
 */
package kz.dalbebex.advert.details.presentation.component.priceanalytics

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import java.text.DecimalFormat
import kotlin.math.abs

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.includes.Helper
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.repository.RegionRepository

private const val EMPTY = ""

/**
 * Midpoint of the bar ratio, used when no difference is known and as the zero point that the
 * difference percent shifts.
 */
private const val DEFAULT_AVERAGE_PRICE_IN_PERCENT = 0.5F

/**
 * Upper cap of the ratio, returned once the difference exceeds MAX_PERCENT.
 */
private const val MAX_PRICE_IN_PERCENT = 1F

/**
 * Максимальное значение стоимости объявления относительно средней стоимости объявлений в регионе в процентах.
 */
private const val MAX_PERCENT = 100

class PriceAnalyticsViewDataFactory(
    private val resourceManager: ResourceManager,
    private val regionRepository: RegionRepository
) {
    fun createViewData(advertDetails: AdvertDetails): PriceAnalyticsViewData {
        // Only this flag reflects whether average-price data exists; the other fields below are
        // still computed with empty or neutral fallbacks.
        val isPriceAnalyticsAvailable =
            advertDetails.averagePrice != null && advertDetails.averagePrice.hasAveragePrice()
        // A null geo id is passed as an empty string; a failed lookup or a parent list with no
        // district or city yields an empty region name.
        val region = getRegion(advertDetails.advert.geoId.orEmpty())
        val priceDifferenceInPercent = advertDetails.averagePrice?.priceDifferenceInPercent
        val formattedPricePercent = getFormattedPricePercent(priceDifferenceInPercent)

        // Starts as the neutral title and is replaced only in the LOWER and HIGHER branches, so
        // EQUAL keeps it along with empty highlighted text and the default colour.
        var analyticsByRegionTitle = getAnalyticsByRegionTitle(region = region)
        var analyticsByRegionHighlightedText = EMPTY
        @ColorRes var highlightedTextColor: Int = R.color.oneline_color
        // For example, a difference of -12.5 is LOWER and gives a title and highlight containing
        // "12.5" in green, while 0.8 counts as EQUAL.
        when (getRelationToAveragePrice(priceDifferenceInPercent)) {
            RelationToAveragePrice.LOWER -> {
                analyticsByRegionTitle = getAnalyticsByRegionTitle(R.string.fragment_advert_details_price_lower_than_avg_fmt, region, formattedPricePercent)
                analyticsByRegionHighlightedText = resourceManager.getString(R.string.fragment_advert_details_price_lower_than_avg_highlighted_part, formattedPricePercent)
                highlightedTextColor = R.color.green_darker
            }
            RelationToAveragePrice.HIGHER -> {
                analyticsByRegionTitle = getAnalyticsByRegionTitle(R.string.fragment_advert_details_price_higher_than_avg_fmt, region, formattedPricePercent)
                analyticsByRegionHighlightedText = resourceManager.getString(R.string.fragment_advert_details_price_higher_than_avg_highlighted_part, formattedPricePercent)
                highlightedTextColor = R.color.dalbebex_yellow_error_text_color
            }
            RelationToAveragePrice.EQUAL -> Unit
        }

        val advertCategoryId = advertDetails.advert.categoryId
        return PriceAnalyticsViewData(
            isPriceAnalyticsAvailable = isPriceAnalyticsAvailable,
            similarAdvertsPrice = getFormattedPrice(advertDetails.averagePrice?.averagePrice, advertCategoryId),
            thisAdvertPrice = getFormattedPrice(advertDetails.averagePrice?.currentPrice, advertCategoryId),
            analyticsByRegionTitle = analyticsByRegionTitle,
            analyticsByRegionHighlightedText = analyticsByRegionHighlightedText,
            highLightColor = highlightedTextColor,
            pricesRatioPercent = getPricesRatioPercent(priceDifferenceInPercent),
            advertImagePlaceholderResId = advertDetails.advert.advertImagePlaceholderResId,
            advertImageUrl = advertDetails.advert.imageUrl.orEmpty()
        )
    }

    /**
     * A null price gives an empty string; otherwise the number is formatted by Helper, trimmed and
     * wrapped in a resource format.
     */
    private fun getFormattedPrice(price: Int?, categoryId: Int?) = price
        ?.let { Helper.priceFormat(it.toString()).trim() }
        ?.let {
            // Only category id 1 gets the per-square format; every other id, null included, gets
            // the tenge format.
            if (categoryId == 1) {
                resourceManager.getString(R.string.fragment_advert_details_price_per_square_fmt, it)
            } else {
                resourceManager.getString(R.string.tenge_format, it)
            }
        }
        .orEmpty()

    /**
     * @return Абсолютное значение величины разницы между стоимостью объявлений в регионе и стоимостью объявления.
     */
    private fun getFormattedPricePercent(priceDifferenceInPercent: Float?) = DecimalFormat("0.##").format(
        abs(priceDifferenceInPercent ?: 0F)
    )

    /**
     * @return Относительно средней стоимости объявления в регионе объявление является более дешёвым, дорогим или соизмеримым с ней.
     */
    private fun getRelationToAveragePrice(priceDifferenceInPercent: Float?): RelationToAveragePrice = when (priceDifferenceInPercent == null || priceDifferenceInPercent in -1F..1F) {
        // The closed range -1..1 counts as equal, so differences of at most one percent either way
        // show the neutral title; a null difference also lands here.
        true -> RelationToAveragePrice.EQUAL
        false -> when (priceDifferenceInPercent != null && priceDifferenceInPercent < 0) {
            true -> RelationToAveragePrice.LOWER
            false -> RelationToAveragePrice.HIGHER
        }
    }

    /**
     * @return Отношение стоимости объявления к сумме стоимости объявления и средней стоимости объявлений в регионе.
     */
    private fun getPricesRatioPercent(priceDifferenceInPercent: Float?) = when (priceDifferenceInPercent) {
        null -> DEFAULT_AVERAGE_PRICE_IN_PERCENT
        else -> when (priceDifferenceInPercent > MAX_PERCENT) {
            // Any difference above 100 pins the ratio at 1.
            true -> MAX_PRICE_IN_PERCENT
            else -> {
                // Each percent of difference moves the ratio by 0.005 from the midpoint: -40 gives
                // 0.5 - 0.2 = 0.3, and 100 gives 1.
                val normalizedZeroPricePercent = priceDifferenceInPercent * (DEFAULT_AVERAGE_PRICE_IN_PERCENT / MAX_PERCENT)
                DEFAULT_AVERAGE_PRICE_IN_PERCENT + normalizedZeroPricePercent
            }
        }
    }

    /**
     * The percent is passed as the first format argument and the region as the second; without a
     * resource id or with a blank percent, the neutral title with only the region is used.
     */
    private fun getAnalyticsByRegionTitle(
        @StringRes analyticsTitleRes: Int? = null,
        region: String,
        formattedPricePercent: String? = null
    ) = if (analyticsTitleRes != null && !formattedPricePercent.isNullOrBlank())
        resourceManager.getString(analyticsTitleRes, formattedPricePercent, region)
    else
        resourceManager.getString(R.string.fragment_advert_details_price_similar_to_avg, region)

    private fun getRegion(regionId: String): String {
        // A repository failure becomes null through getOrNull, which returns the empty name here.
        val parentRegions = getParentRegions(regionId) ?: return EMPTY
        // A district's name wins over a city's; if neither type appears among the parents, the
        // name is empty.
        return getRegionNameInPrepositionalCase(parentRegions, RegionType.DISTRICT.toString())
            ?: getRegionNameInPrepositionalCase(parentRegions, RegionType.CITY.toString())
            ?: EMPTY
    }

    private fun getParentRegions(regionId: String) = regionRepository.getParentRegions(regionId)
            .getOrNull()

    /**
     * Region types are matched against the lowercased enum name, so the stored type must be
     * lowercase text to match; the first match wins.
     */
    private fun getRegionNameInPrepositionalCase(parentRegions: List<Region>, regionTypeName: String) =
        parentRegions.find { it.regionType == regionTypeName.lowercase() }?.nameInPrepositionalCase

    /**
     * Classification used only inside createViewData to choose the title, highlight and colour.
     */
    private enum class RelationToAveragePrice {
        LOWER, EQUAL, HIGHER
    }
}
