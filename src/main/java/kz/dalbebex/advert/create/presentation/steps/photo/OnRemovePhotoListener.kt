/*
 * Callback for a remove-photo click at the given list position.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

internal interface OnRemovePhotoListener {

    fun onRemovePhotoClick(position: Int)
}
