/*
 * Forwards each favorite flag unchanged to setIsFavorite on the fragment it holds.
 */
package kz.dalbebex.search.results.map.presentation.view

internal class SetIsFavoriteFunction(
    private val receiver: AdvertBottomSheetFragment
) : (Boolean) -> Unit {

    override fun invoke(isFavorite: Boolean) {
        receiver.setIsFavorite(isFavorite)
    }
}
