/*
 * Holds the title, body, button label and image resource that the factory packs into the dialog's
 * arguments.
 */
package kz.albevo.permissions.dialog.styled

import androidx.annotation.DrawableRes

data class StyledPermissionDialogData(
    val title: String,
    val text: String,
    val btnTitle: String,
    @DrawableRes val imageRes: Int
)
