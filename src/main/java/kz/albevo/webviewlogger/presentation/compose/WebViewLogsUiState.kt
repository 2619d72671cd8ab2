/*
 * Immutable list-screen state: the log rows to render, empty by default.
 */
package kz.albevo.webviewlogger.presentation.compose

import kz.albevo.webviewlogger.presentation.WebViewLogViewData

data class WebViewLogsUiState(
    val logs: List<WebViewLogViewData> = emptyList()
)
