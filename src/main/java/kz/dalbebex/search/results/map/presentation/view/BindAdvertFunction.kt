/*
 * Forwards each Advert it receives to bindAdvert on the AdvertBottomSheetFragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.dalbebex.objects.Advert

internal class BindAdvertFunction(
    private val receiver: AdvertBottomSheetFragment
) : (Advert) -> Unit {

    override fun invoke(advert: Advert) {
        receiver.bindAdvert(advert)
    }
}
