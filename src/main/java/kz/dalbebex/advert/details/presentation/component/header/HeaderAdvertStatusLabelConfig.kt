/*
 * Holds an optional drawable, the text and a colour resource for a status label, and every field
 * has a default, so an argument-less instance is valid.
 */
package kz.dalbebex.advert.details.presentation.component.header

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kz.dalbebex.R

private const val EMPTY_STRING = ""

data class HeaderAdvertStatusLabelConfig(
    @DrawableRes
    val backgroundResId: Int? = null,
    val text: String = EMPTY_STRING,
    @ColorRes
    val textColorResId: Int = R.color.dalbebex_yellow_text_primary,
)
