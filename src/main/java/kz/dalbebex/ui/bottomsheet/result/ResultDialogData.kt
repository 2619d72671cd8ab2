/*
 * Holds the values for one result sheet; the icon defaults to DEFAULT_ICON_ID, meaning none.
 */
package kz.dalbebex.ui.bottomsheet.result

import androidx.annotation.DrawableRes

data class ResultDialogData(
    val title: String,
    val description: String,
    val buttonText: String,
    @DrawableRes val iconResId: Int = DEFAULT_ICON_ID
)
