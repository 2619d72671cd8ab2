/*
 * Navigation events for the log list: go back, or open details for a URL.
 */
package kz.albevo.webviewlogger.presentation.compose

internal sealed interface WebViewLogsNavigation {
    object Back : WebViewLogsNavigation
    data class Details(val url: String) : WebViewLogsNavigation
}
