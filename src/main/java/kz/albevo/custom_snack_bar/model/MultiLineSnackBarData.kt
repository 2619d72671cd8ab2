/*
 * Holds everything a two-line snack bar shows: title, description, icon and color theme, plus
 * duration.
 */
package kz.albevo.custom_snack_bar.model

import androidx.annotation.DrawableRes

data class MultiLineSnackBarData(
    val duration: SnackBarDuration,
    val title: String,
    val theme: SnackBarColorTheme,
    @DrawableRes val iconRes: Int,
    val description: String,
) : SnackBarData()
