package kz.albevo.webviewlogger.presentation

import androidx.compose.ui.graphics.Color

internal data class WebViewLogViewData(
    val title: String,
    val startDateTime: String,
    val hasDetails: Boolean,
    val duration: Int? = null,
    val status: Status,
    val extra: String = ""
) {
    /**
     * Label text paired with its display colour for the log status.
     */
    data class Status(val text: String, val color: Color)
}
