/*
 * Gallery loading states; only the call button has one, switched by a progress flag.
 */
package kz.dalbebex.advert.gallery.presentation.model

sealed class PhotoGalleryLoadingType {
    data class CallButton(val isProgressActive: Boolean) : PhotoGalleryLoadingType()
}
