/*
 * Lists the one-shot screen actions that the photo step's navigation LiveData carries to
 * EditAdvertPhotoFragment. The dialog variants hold string resource ids, and the removal variant
 * also holds the position of the photo to remove.
 */
package kz.dalbebex.advert.edit.presentation.photo

import androidx.annotation.StringRes
import kz.albevo.imageviewer.presentation.model.Image

sealed class EditAdvertPhotoNavigation {
    object OpenAddPhotoDialog : EditAdvertPhotoNavigation()

    data class OpenRemovePhotoConfirmationDialog(
        @StringRes val titleResId: Int,
        @StringRes val positiveButtonTitleResId: Int,
        @StringRes val negativeButtonTitleResId: Int,
        val position: Int,
    ) : EditAdvertPhotoNavigation()

    data class OpenStoragePermissionDialog(
        @StringRes val messageResId: Int,
        @StringRes val positiveButtonTitleResId: Int,
        @StringRes val negativeButtonTitleResId: Int,
    ) : EditAdvertPhotoNavigation()

    data class OpenImageViewerDialog(val image: Image) : EditAdvertPhotoNavigation()
}
