/*
 * Footer texts under gallery photos; the call button stays hidden unless set true.
 */
package kz.dalbebex.advert.gallery.presentation.model

data class PhotoGalleryFooterViewData(
    val advertTitleText: String,
    val advertPriceText: String,
    val isCallButtonVisible: Boolean = false
)
