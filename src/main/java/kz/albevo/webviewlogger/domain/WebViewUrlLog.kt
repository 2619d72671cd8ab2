/*
 * A log entry for a URL and titled by it; its end time and response code may be null, and it has
 * details only when headers are present.
 */
package kz.albevo.webviewlogger.domain

data class WebViewUrlLog(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    override val startTimeMillis: Long,
    val endTimeMillis: Long? = null,
    val responseCode: Int? = null
) : WebViewLog(title = url, startTimeMillis = startTimeMillis) {

    override val hasDetails = headers.isNotEmpty()

    val durationMillis: Int?
        get() {
            // Null unless the end time is strictly after the start, e.g. start 1000 and end 1250
            // give 250, while equal times give null.
            return if (endTimeMillis != null && endTimeMillis > startTimeMillis) {
                (endTimeMillis - startTimeMillis).toInt()
            } else null
        }
}
