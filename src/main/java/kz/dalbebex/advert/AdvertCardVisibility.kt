package kz.dalbebex.advert

import kz.dalbebex.objects.Advert

/**
 * Whether an advert card shows the favorite and note controls: not for the user's own adverts,
 * and not for an advert without an id.
 */
fun Advert.getFavoriteAndNoteItemVisibility(advertId: String, isOwnAdvert: Boolean): Boolean =
    advertId.isNotEmpty() && !isOwnAdvert
