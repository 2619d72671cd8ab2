/*
 * Contract for remote logging: messages default to INFO level, and both methods accept an optional
 * string context map.
 */
package kz.albevo.remotelogger

interface RemoteLogger {
    fun logMessage(
        message: String,
        logLevel: RemoteLogLevel = RemoteLogLevel.INFO,
        contextData: Map<String, String>? = null,
    )

    fun logError(
        throwable: Throwable,
        contextData: Map<String, String>? = null,
    )
}
