/*
 * Immutable snapshot of what the advert details header shows: price strings, title, visibility
 * flags, favourite state and resources, status label, gallery data and the advert and category
 * ids. Menu and label flags default to hidden, and the favourite resources default to the unfilled
 * add-to-favourites pair.
 */
package kz.dalbebex.advert.details.presentation.component.header

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentViewData

data class HeaderComponentViewData(
    val priceTitle: String,
    val pricePerSquareMeter: String,
    val title: String,
    val shareMenuItemVisibility: Boolean = false,
    val favoriteMenuItemVisibility: Boolean = false,
    val deleteMenuItemVisibility: Boolean = false,
    val noteComponentVisibility: Boolean,
    val isFavorite: Boolean,
    @DrawableRes val favoriteIconResId: Int = R.drawable.ic_favorites_unfilled_blue_32,
    @StringRes val favoriteTitleResId: Int = R.string.add_to_favorites,
    val advertStatusLabelConfig: HeaderAdvertStatusLabelConfig,
    val baspana72025Visibility: Boolean = false,
    val ipotekaVisibility: Boolean = false,
    val installmentVisibility: Boolean = false,
    val galleryComponentViewData: HeaderGalleryComponentViewData,
    val noteText: String?,
    val advertId: String,
    val categoryId: String,
) {
    /**
     * True if any of the three flags is set; false only when all three are false, as with their
     * defaults.
     */
    fun hasLabels(): Boolean =
        baspana72025Visibility || ipotekaVisibility || installmentVisibility
}
