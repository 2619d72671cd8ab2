/*
 * Callbacks the photo picker sends to its host. Only back press and the selected photo paths must
 * be implemented. Camera, selection, done, gallery menu and opened events do nothing by default.
 */
package kz.albevo.photopicker.presentation

interface PhotoPickerListener {

    fun onPhotoPickerBackPressed()
    fun onTakePhotoClicked() = Unit

    fun onPhotoTaken(photoPath: String) = Unit

    fun onTakenPhotoError(error: Exception) = Unit

    fun onPhotosSelected(photos: List<String>)
    fun onPhotosDoneClick() = Unit
    fun onPhotoUnselected() = Unit
    fun onPhotoSelected() = Unit

    fun onGalleryMenuOptionsClicked() = Unit
    fun onGalleryMenuClearSelectionClicked() = Unit
    fun onGalleryMenuOpenWithSelectionClicked() = Unit

    fun onPhotoPickerOpened() = Unit
}
