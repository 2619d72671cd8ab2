package kz.albevo.permissions.dialog.bottomsheet

import androidx.annotation.DrawableRes

/**
 * Content of the permission bottom sheet: the text, the accept button's title and the picture.
 */
data class PermissionData(
    val description: String,
    val acceptText: String,
    @DrawableRes val imageRes: Int
)
