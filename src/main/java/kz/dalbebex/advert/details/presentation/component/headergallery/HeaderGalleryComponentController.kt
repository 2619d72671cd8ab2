/*
 * Callbacks from the header gallery for image taps and page swipes.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

interface HeaderGalleryComponentController {

    fun onImageGalleryClicked(position: Int)
    fun onImageSwiped()
}
