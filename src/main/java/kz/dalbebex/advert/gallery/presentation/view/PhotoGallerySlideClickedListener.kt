/*
 * Callbacks for clicks on the slide-left and slide-right controls.
 */
package kz.dalbebex.advert.gallery.presentation.view

interface PhotoGallerySlideClickedListener {
    fun onSlideToLeftClicked()

    fun onSlideToRightClicked()
}
