/*
 * Two fixed states for advert photo editing: photos to edit, or none.
 */
package kz.dalbebex.advert.edit.presentation.photo

sealed class EditAdvertPhotoViewState {
    object EditPhotos : EditAdvertPhotoViewState()
    object NoPhoto : EditAdvertPhotoViewState()
}
