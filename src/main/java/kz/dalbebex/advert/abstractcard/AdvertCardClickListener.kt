package kz.dalbebex.advert.abstractcard

/**
 * Taps on an advert card.
 */
interface AdvertCardClickListener {

    fun onAdvertClicked(advertCardViewData: AdvertCardViewData)

    fun onAdvertFavoriteIconClicked(advertCardViewData: AdvertCardViewData)

    /**
     * Called when the favorite icon's animation has played; nothing to do by default.
     */
    fun onAdvertFavoriteIconAnimationEnd(advertCardViewData: AdvertCardViewData) = Unit
}
