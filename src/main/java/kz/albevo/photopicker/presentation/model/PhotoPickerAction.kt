/*
 * Closed set of user actions: selecting a photo, unselecting it, and tapping done.
 */
package kz.albevo.photopicker.presentation.model

sealed class PhotoPickerAction {
    object PhotoSelect : PhotoPickerAction()
    object PhotoUnselect : PhotoPickerAction()
    object DoneClick : PhotoPickerAction()
}
