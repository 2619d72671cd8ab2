/*
 * Creates both photo picker fragment variants, handing each the given config as a Parcelable in a
 * fresh arguments Bundle.
 */
package kz.albevo.photopicker.presentation.router

import android.os.Bundle
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.PhotoPickerFragment
import kz.albevo.photopicker.presentation.PhotoPickerV2Fragment

class PhotoPickerRouter {

    fun createFragment(photoPickerConfig: PhotoPickerConfig): PhotoPickerFragment {
        return PhotoPickerFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PHOTO_PICKER_CONFIG_KEY, photoPickerConfig)
            }
        }
    }

    fun createV2Fragment(photoPickerConfig: PhotoPickerConfig): PhotoPickerV2Fragment {
        return PhotoPickerV2Fragment().apply {
            arguments = Bundle().apply {
                putParcelable(PHOTO_PICKER_CONFIG_KEY, photoPickerConfig)
            }
        }
    }
}

/**
 * Both factory methods write under this key, so whatever reads these fragment arguments must use
 * the same key.
 */
const val PHOTO_PICKER_CONFIG_KEY = "photo_picker_config"
