package kz.dalbebex.region.ui.newSelect.district.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kz.dalbebex.R

/**
 * Checkbox drawables shared by header, district and micro-district rows.
 */
@DrawableRes
internal val checkedCheckBoxStateRes = R.drawable.ic_checkbox_checked_20

@DrawableRes
internal val mixedCheckBoxStateRes = R.drawable.ic_checkbox_mixed

@DrawableRes
internal val uncheckedCheckBoxStateRes = R.drawable.ic_checkbox_20

/**
 * Text colours for row state; the factory currently uses only the enabled colour.
 */
@ColorRes
internal val disabledTextColor = R.color.dalbebex_yellow_text_secondary

@ColorRes
internal val enabledTextColor = R.color.dalbebex_black_80

/**
 * Colour of a row that can be chosen; rows are enabled again with it after a limit is lifted.
 */
@ColorRes
@JvmName("getEnabledTextColorRes")
internal fun getEnabledTextColor(): Int = enabledTextColor
