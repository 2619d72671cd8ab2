/*
 * A log entry ready for display, with its date as text and an optional status label with a colour.
 */
package kz.albevo.webviewlogger.presentation

import androidx.compose.ui.graphics.Color

data class WebViewLogViewData(
    val title: String,
    val date: String,
    val hasDetails: Boolean,
    val duration: Int? = null,
    val status: Status?,
    val url: String = ""
) {
    data class Status(val text: String, val color: Color)
}
