/*
 * Do-nothing RemoteLogger: both methods ignore their arguments, so calls made through it send
 * nothing anywhere.
 */
package kz.albevo.remotelogger

object EmptyRemoteLogger : RemoteLogger {
    override fun logMessage(
        message: String,
        logLevel: RemoteLogLevel,
        contextData: Map<String, String>?
    ) {

    }

    override fun logError(
        throwable: Throwable,
        contextData: Map<String, String>?
    ) {

    }
}
