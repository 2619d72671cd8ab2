package kz.dalbebex.advert.abstractcard

import kz.dalbebex.objects.Advert

/**
 * One advert card of a list: the advert, whether the card slides in when it is added, and whether
 * the favorite and note controls are shown (they are hidden on the user's own adverts).
 */
data class AdvertCardViewData(
    val advert: Advert,
    val shouldAnimateOnViewAddition: Boolean = false,
    val shouldShowFavoriteAndNote: Boolean = true
)
