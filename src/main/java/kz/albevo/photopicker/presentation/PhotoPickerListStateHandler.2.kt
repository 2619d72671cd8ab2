package kz.albevo.photopicker.presentation

private const val EMPTY_STRING = ""
private const val SELECTED_PHOTOS_KEY = "selected_photos"
/**
 * Converts a zero-based list index into a one-based selection number.
 */
private const val SELECTION_OFFSET = 1
