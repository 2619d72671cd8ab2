/*
 * Models the two kinds of entry a header gallery can hold: a photo with its URL and placeholder
 * drawable, or an ad banner's view data.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

import androidx.annotation.DrawableRes
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponentViewData

sealed class HeaderGalleryComponentItem {

    data class Image(val url: String, @DrawableRes val drawableRes: Int) : HeaderGalleryComponentItem()
    data class YandexBanner(val viewData: YandexBannerComponentViewData) : HeaderGalleryComponentItem()
}
