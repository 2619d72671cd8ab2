/*
 * Holds the title, the subtitle and the nullable margins that TitleWithSubtitleView.setData
 * applies.
 */
package kz.dalbebex.ui.widget.forms

data class TitleWithSubtitleViewData(
    val title: String,
    val subtitle: String,
    val marginTop: Int?,
    val marginBottom: Int?
)
