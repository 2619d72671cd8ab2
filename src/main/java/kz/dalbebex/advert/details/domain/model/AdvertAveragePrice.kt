package kz.dalbebex.advert.details.domain.model

data class AdvertAveragePrice(
    val cityAvgPrice: Int?,
    val districtAvgPrice: Int?,
    val priceDifferenceInPercent: Float,
    val currentPrice: Int,
) {
    /**
     * True when either average exists, so averagePrice is non-null exactly when this returns true.
     */
    fun hasAveragePrice(): Boolean = districtAvgPrice != null || cityAvgPrice != null

    // District average takes precedence over the city average
    val averagePrice
        get() = districtAvgPrice ?: cityAvgPrice
}
