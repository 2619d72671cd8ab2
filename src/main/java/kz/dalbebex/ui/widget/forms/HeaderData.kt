/*
 * Title text, size dimension resource and boldness for a form header.
 */
package kz.dalbebex.ui.widget.forms

import androidx.annotation.DimenRes

internal data class HeaderData(
    val title: String,
    @DimenRes
    val titleTextSize: Int,
    val isTitleBold: Boolean = false
)
