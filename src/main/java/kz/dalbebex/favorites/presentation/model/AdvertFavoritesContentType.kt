/*
 * Screen content: EmptyState holds the delay in ms before it is shown, and AdvertList holds cards
 * with an optional scroll index. Covariant T lets EmptyState fit any list type.
 */
package kz.dalbebex.favorites.presentation.model

sealed class AdvertFavoritesContentType<out T> {
    data class EmptyState(
        val delayMills: Long = NO_DELAY
    ) : AdvertFavoritesContentType<Nothing>()
    data class AdvertList<T>(
        val adverts: List<T>,
        val positionToScrollTo: Int? = null
    ) : AdvertFavoritesContentType<T>()
}
