/*
 * Singleton list entry that stands for the add button among the picker's photo items.
 */
package kz.albevo.photopicker.presentation.model

internal object AddButtonItem : PhotoPickerViewData()
