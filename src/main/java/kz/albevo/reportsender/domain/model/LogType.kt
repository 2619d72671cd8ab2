/*
 * Defines a closed set of log categories, each identified by a short string key.
 */
package kz.albevo.reportsender.domain.model

sealed class LogType(
    val key: String
) {
    object Logger : LogType(key = "log")
    object Analytics : LogType(key = "analytics")
    object Request : LogType(key = "request")
}
