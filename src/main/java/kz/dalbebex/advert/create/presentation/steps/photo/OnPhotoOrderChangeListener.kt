/*
 * Callback requesting that a photo move between two list positions.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

internal interface OnPhotoOrderChangeListener {

    fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int)
}
