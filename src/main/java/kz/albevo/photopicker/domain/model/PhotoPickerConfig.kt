package kz.albevo.photopicker.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the photo picker behaves for its caller.
 *
 * @property buttonText text of the done button; a format with the number of selected photos when
 * [shouldShowSelectedCountOnButton] is set
 * @property isSinglePhotoMode only one photo can be selected at a time
 */
@Parcelize
data class PhotoPickerConfig(
    val buttonText: String,
    val shouldShowSelectedCountOnButton: Boolean,
    val isSinglePhotoMode: Boolean
) : Parcelable
