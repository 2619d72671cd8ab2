/*
 * Mutable visibility flags for options-menu items; by default add-to-favorites and share are
 * shown, while remove, edit and delete are hidden.
 */
package kz.dalbebex.advert.detail.presentation.model

data class OptionsMenuState(
        var isAddToFavoritesShown: Boolean = true,
        var isRemoveFromFavoritesShown: Boolean = false,
        var isShareShown: Boolean = true,
        var isEditShown: Boolean = false,
        var isDeleteShown: Boolean = false
)
