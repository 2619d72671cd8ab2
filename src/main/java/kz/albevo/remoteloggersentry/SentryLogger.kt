/*
 * Sends remote log messages and errors to Sentry, but only when the configuration is activated.
 * Construction initializes the Sentry Android SDK from the configuration's DSN, sample rate and
 * ANR flag, plus the debug flag and an optional environment. Each log call opens a temporary
 * Sentry scope and copies the context map into it. It then captures either a message at the mapped
 * level or the exception.
 */
package kz.albevo.remoteloggersentry

import android.content.Context
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import kz.albevo.remotelogger.RemoteLogLevel
import kz.albevo.remotelogger.RemoteLogger
import kz.albevo.remoteloggersentry.data.model.SentryLoggerConfiguration

internal class SentryLogger(
    applicationContext: Context,
    isDebugMode: Boolean = false,
    environment: String? = null,
    private val sentryLoggerConfiguration: SentryLoggerConfiguration
) : RemoteLogger {
    init {
        // When deactivated, the SDK is not initialized here, and both log methods return early to
        // match.
        if (sentryLoggerConfiguration.isActivated) {
            SentryAndroid.init(applicationContext) { options: SentryAndroidOptions ->
                options.dsn = sentryLoggerConfiguration.sentryDsn
                options.sampleRate = sentryLoggerConfiguration.sampleRate
                options.isAnrEnabled = sentryLoggerConfiguration.isAnrEnabled
                options.isDebug = isDebugMode
                // A null environment leaves the SDK's own environment setting untouched.
                if (environment != null) {
                    options.environment = environment
                }
            }
        }
    }

    override fun logMessage(
        message: String,
        logLevel: RemoteLogLevel,
        contextData: Map<String, String>?
    ) {
        // This mirrors the init check, so no capture is attempted when this instance did not set
        // up Sentry.
        if (!sentryLoggerConfiguration.isActivated) return
        Sentry.withScope { scope: IScope ->
            setContextDataToScope(contextData, scope)
            Sentry.captureMessage(
                /* message = */
                message,
                /* level = */
                getSentryLevel(logLevel)
            )
        }
    }

    override fun logError(
        throwable: Throwable,
        contextData: Map<String, String>?
    ) {
        if (!sentryLoggerConfiguration.isActivated) return
        Sentry.withScope { scope: IScope ->
            setContextDataToScope(contextData, scope)
            Sentry.captureException(throwable)
        }
    }

    /**
     * The when is exhaustive, so a new RemoteLogLevel constant must be mapped here before the code
     * compiles.
     */
    private fun getSentryLevel(remoteLogLevel: RemoteLogLevel) = when (remoteLogLevel) {
        RemoteLogLevel.DEBUG -> SentryLevel.DEBUG
        RemoteLogLevel.INFO -> SentryLevel.INFO
        RemoteLogLevel.WARNING -> SentryLevel.WARNING
        RemoteLogLevel.ERROR -> SentryLevel.ERROR
        RemoteLogLevel.FATAL -> SentryLevel.FATAL
    }

    /**
     * A null map adds nothing. Each entry becomes a context under its key on the temporary scope,
     * so it applies only to the event captured in that block.
     */
    private fun setContextDataToScope(contextData: Map<String, String>?, scope: IScope) =
        contextData?.entries?.forEach { stringStringEntry: Map.Entry<String, String> ->
            scope.setContexts(stringStringEntry.key, stringStringEntry.value)
        }
}
