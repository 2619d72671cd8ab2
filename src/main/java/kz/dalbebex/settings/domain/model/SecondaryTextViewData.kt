/*
 * Label text with its text and background colors, held as strings.
 */
package kz.dalbebex.settings.domain.model

data class SecondaryTextViewData(
    val title: String,
    val textColor: String,
    val background: String
)
