/*
 * Loading indicators with on/off flags: shimmer on the first load, refresh for pull-to-refresh,
 * bottom progress for the next page.
 */
package kz.dalbebex.favorites.presentation.model

sealed class AdvertFavoritesLoadingType {
    data class BottomProgress(val isProgressActive: Boolean) : AdvertFavoritesLoadingType()
    data class Refresh(val isProgressActive: Boolean) : AdvertFavoritesLoadingType()
    data class Shimmer(val isShimmerActive: Boolean) : AdvertFavoritesLoadingType()
}
