/*
 * Holds the static add-photo tile, whose taps go to the given callback through a debounced
 * listener. Binding changes nothing.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import android.view.View

import kz.dalbebex.utils.setDebouncedOnClickListener

internal class CreateAdvertAddPhotoViewHolder(view: View, onAddPhotoClicked: (() -> Unit)?) :
    CreateAdvertBasePhotoViewHolder<AddPhoto>(view) {

    init {
        // With a null callback no listener is set, so the tile ignores taps.
        onAddPhotoClicked?.also { view.setDebouncedOnClickListener(it) }
    }

    override fun bind(photoElement: AddPhoto) {
        // Nothing to do as we have static view
    }
}
