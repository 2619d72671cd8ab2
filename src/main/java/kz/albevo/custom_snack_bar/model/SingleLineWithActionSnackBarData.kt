/*
 * Describes a one-line snack bar with an action button; actionBlock is the callback paired with
 * actionText.
 */
package kz.albevo.custom_snack_bar.model

import androidx.annotation.DrawableRes

data class SingleLineWithActionSnackBarData(
    val duration: SnackBarDuration,
    val title: String,
    val theme: SnackBarColorTheme,
    @DrawableRes val iconRes: Int,
    val actionText: String,
    val actionBlock: () -> Unit,
) : SnackBarData()
