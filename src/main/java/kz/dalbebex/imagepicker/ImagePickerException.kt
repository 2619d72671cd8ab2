package kz.dalbebex.imagepicker

sealed class ImagePickerException(message: String) : Exception(message)

/**
 * One shared instance, also sent when camera permission is denied.
 */
object StoragePermissionDenied : ImagePickerException("Storage permission denied")

class InvalidImageSize(message: String) : ImagePickerException(message)
