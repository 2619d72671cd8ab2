package kz.dalbebex.ui.widget.forms

import androidx.annotation.FontRes

/**
 * titleTextSize is in sp; a null fontRes keeps the default typeface.
 */
data class HeaderViewData(
    val title: String,
    val titleTextSize: Int,
    @FontRes
    val fontRes: Int? = null
)
