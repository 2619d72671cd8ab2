/*
 * Shared sealed parent that lets one list hold both photo items and the add button.
 */
package kz.albevo.photopicker.presentation.model

sealed class PhotoPickerViewData
