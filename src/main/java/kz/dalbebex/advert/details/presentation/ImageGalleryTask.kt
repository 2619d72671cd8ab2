/*
 * Builds the photo list for the full-screen gallery from the header gallery items and posts it as
 * navigation through the view model. Only image items with a non-blank URL contribute, and
 * moderation placeholders are swapped for a fixed moderation picture. It posts rather than sets
 * because the view model runs it on the IO context. Nothing is posted when details are not loaded.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentItem
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsNavigation

private const val ON_MODERATION_PHOTO_URL = "https://static.example/frontend/images/photo-moderation-big.png"

internal class ImageGalleryTask(
    private val imagesData: List<HeaderGalleryComponentItem>,
    private val model: AdvertDetailsViewModel,
    private val position: Int
) {
    fun run() {
        val imageUrls = mutableListOf<String>()

        imagesData.forEach { item ->
            if (item is HeaderGalleryComponentItem.Image && !item.url.isBlank()) {
                // Images still under moderation are shown as a placeholder picture
                if (item.drawableRes == R.drawable.ic_on_moderation) {
                    imageUrls.add(ON_MODERATION_PHOTO_URL)
                } else {
                    imageUrls.add(item.url)
                }
            }
        }

        val advertDetails = model.advertDetails
        val advert = advertDetails?.advert ?: return
        model.navigationLiveData.postValue(
            AdvertDetailsNavigation.PhotoGallery(position, imageUrls, advert)
        )
    }
}
