/*
 * Sealed base for picker errors, so its subclasses must stay in this package and module.
 */
package kz.dalbebex.imagepicker

sealed class ImagePickerException(message: String) : Exception(message)
