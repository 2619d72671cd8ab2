/*
 * Bundles the ordered gallery entries, a category placeholder drawable and the advert id.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

import androidx.annotation.DrawableRes

data class HeaderGalleryComponentViewData(
    val galleryItems: List<HeaderGalleryComponentItem>,
    @DrawableRes val photoPlaceHolderResId: Int,
    val advertId: Long,
)
