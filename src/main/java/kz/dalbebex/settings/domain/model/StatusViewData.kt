/*
 * Status text with a checked flag and optional secondary label styling.
 */
package kz.dalbebex.settings.domain.model

data class StatusViewData(
    val isChecked: Boolean,
    val statusText: String,
    val secondaryTextViewData: SecondaryTextViewData?
)
