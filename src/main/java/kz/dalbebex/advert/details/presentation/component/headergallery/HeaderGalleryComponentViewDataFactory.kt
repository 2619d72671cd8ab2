/*
 * Builds an Advert's header gallery view data from its gallery items, a category-based placeholder
 * and its id. Each photo path becomes an Image; if that photo is on moderation it gets the
 * moderation icon as its drawable, and otherwise it gets EMPTY_IMAGE_DRAWABLE. When the advert has
 * photos, one banner is appended after them. The banner comes from the ad provider factory and is
 * keyed by the city id, the category and the commercial use case.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

import androidx.annotation.DrawableRes
import kz.dalbebex.R
import kz.dalbebex.ads.AdMobParamsProvider
import kz.dalbebex.advert.details.presentation.AdvertDetailsAdProviderFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.toSafeLong

class HeaderGalleryComponentViewDataFactory(
    private val adProviderFactory: AdvertDetailsAdProviderFactory,
    private val adMobParamsProvider: AdMobParamsProvider,
) {

    fun createViewData(advert: Advert): HeaderGalleryComponentViewData = HeaderGalleryComponentViewData(
        getGalleryItems(advert),
        getPhotoPlaceholderResId(advert.categoryId),
        advert.id.toSafeLong(),
    )

    private fun getGalleryItems(advert: Advert): List<HeaderGalleryComponentItem> {
        val photoPaths = advert.photoPaths
        // With no photos the list holds only this entry, with an empty URL, so no banner is added.
        if (photoPaths.isEmpty()) return listOf(
            HeaderGalleryComponentItem.Image(
                EMPTY,
                advert.advertImagePlaceholderResId
            )
        )

        val galleryItems = mutableListOf<HeaderGalleryComponentItem>()
        galleryItems.addAll(getGalleryImages(advert))

        // The banner is shown as the last item of the gallery
        val cityId = adMobParamsProvider.getCityId(advert.geoId ?: EMPTY)
        val yandexBanner = getYandexBanner(
            geoId = cityId,
            categoryId = advert.categoryId.toString(),
            commercialUseCase = advert.commercialUseCase
        )
        // Three photo paths therefore yield four items, with the banner at index 3.
        galleryItems.add(yandexBanner)

        return galleryItems
    }

    /**
     * The index i is the photo's position in photoPaths, which is passed to the moderation check.
     */
    private fun getGalleryImages(advert: Advert): List<HeaderGalleryComponentItem.Image> = advert.photoPaths.mapIndexed { i, urlAddress ->
        HeaderGalleryComponentItem.Image(
            urlAddress,
            getPlaceHolderDrawableRes(i, advert)
        )
    }

    @DrawableRes
    private fun getPlaceHolderDrawableRes(i: Int, advert: Advert): Int = when {
        hasNoPhotoIndex(advert, i) -> advert.advertImagePlaceholderResId
        advert.isImageOnModeration(i) -> R.drawable.ic_on_moderation
        else -> EMPTY_IMAGE_DRAWABLE
    }

    private fun hasNoPhotoIndex(advert: Advert, i: Int) = i >= advert.photoPaths.size

    /**
     * Only the provider's viewData is kept; the provider object itself is not stored.
     */
    private fun getYandexBanner(geoId: String, categoryId: String, commercialUseCase: String? = null): HeaderGalleryComponentItem.YandexBanner =
        HeaderGalleryComponentItem.YandexBanner(
            adProviderFactory
                .getAdProviderForImageGalleryLastItem(geoId, categoryId, commercialUseCase)
                .viewData
        )
}

private const val EMPTY = ""

// Marks an image that has no placeholder drawable
@DrawableRes
const val EMPTY_IMAGE_DRAWABLE = -1
