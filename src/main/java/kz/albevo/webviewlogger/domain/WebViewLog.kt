/*
 * Sealed base for log entries: each carries a title and a start time, and each subtype decides
 * whether it has details.
 */
package kz.albevo.webviewlogger.domain

sealed class WebViewLog(val title: String, open val startTimeMillis: Long) {
    abstract val hasDetails: Boolean
}
