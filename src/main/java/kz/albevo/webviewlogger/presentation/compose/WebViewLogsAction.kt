/*
 * User actions the log list screen sends to its view model: go back, clear, or open a chosen log.
 */
package kz.albevo.webviewlogger.presentation.compose

import kz.albevo.webviewlogger.presentation.WebViewLogViewData

sealed class WebViewLogsAction {
    object BackPressed : WebViewLogsAction()
    object ClearButtonPressed : WebViewLogsAction()
    data class NavigateToDetails(val log: WebViewLogViewData) : WebViewLogsAction()
}
