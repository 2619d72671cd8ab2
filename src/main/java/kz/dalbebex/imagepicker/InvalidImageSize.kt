/*
 * Picker error that ImageProcessor throws when an image is smaller than the minimum size.
 */
package kz.dalbebex.imagepicker

internal class InvalidImageSize(message: String) : ImagePickerException(message)
