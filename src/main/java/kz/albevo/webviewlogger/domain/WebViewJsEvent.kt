/*
 * A log entry titled by its event name; it has details only when its JSON string is non-empty.
 */
package kz.albevo.webviewlogger.domain

data class WebViewJsEvent(
    val eventName: String,
    val json: String,
    override val startTimeMillis: Long
) : WebViewLog(title = eventName, startTimeMillis = startTimeMillis) {
    override val hasDetails = json.isNotEmpty()
}
