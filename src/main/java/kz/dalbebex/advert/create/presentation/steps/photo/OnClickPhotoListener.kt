/*
 * Callback for a tap on the photo at a position.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

internal interface OnClickPhotoListener {

    fun onClickPhoto(position: Int)
}
