package kz.dalbebex.imagepicker

/**
 * A single shared instance, since it carries no per-call data; also sent when camera permission
 * is denied.
 */
internal object StoragePermissionDenied :
    ImagePickerException("The user did not allow gallery access")
