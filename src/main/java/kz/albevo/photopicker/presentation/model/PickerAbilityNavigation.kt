/*
 * Navigation targets for photo choosing, each flagging whether only one photo may be picked.
 */
package kz.albevo.photopicker.presentation.model

sealed class PickerAbilityNavigation {

    data class Picker(
        val isSinglePhotoMode: Boolean
    ) : PickerAbilityNavigation()

    data class DefaultGallery(
        val isSinglePhotoMode: Boolean
    ) : PickerAbilityNavigation()
}
