/*
 * Describes a one-line snack bar: duration, title, icon and color theme.
 */
package kz.albevo.custom_snack_bar.model

import androidx.annotation.DrawableRes

data class SingleLineSnackBarData(
    val duration: SnackBarDuration,
    val title: String,
    val theme: SnackBarColorTheme,
    @DrawableRes val iconRes: Int,
) : SnackBarData()
