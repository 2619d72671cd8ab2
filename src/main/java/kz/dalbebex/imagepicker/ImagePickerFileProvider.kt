package kz.dalbebex.imagepicker

import androidx.core.content.FileProvider

/**
 * We want the ImagePicker library to use a separate Android FileProvider definition
 * to make it work independently, without an other Application class called FileProvider.
 */
class ImagePickerFileProvider : FileProvider()
