/*
 * Toolbar title is either a given album text or the all-media label.
 */
package kz.albevo.photopicker.presentation.model

sealed class PhotoPickerToolbarTextState {
    data class Album(val text: String) : PhotoPickerToolbarTextState()
    object AllMedia : PhotoPickerToolbarTextState()
}
