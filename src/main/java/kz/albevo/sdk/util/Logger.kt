package kz.albevo.sdk.util

import android.os.SystemClock
import android.util.Log

import org.koin.core.logger.MESSAGE

/**
 * Logging entry point of the SDK. The static calls (d, w, e, ...) print to logcat from the level set
 * by [setLevel] up, and always hand the record to the installed logger [sLogger] (by default a
 * logcat one), which may collect or forward it. A Logger is also a Koin logger, so Koin's own
 * messages take the same way.
 */
abstract class Logger : org.koin.core.logger.Logger() {

    enum class Level { VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF }

    abstract fun log(level: Level, tag: String, message: String, cause: Throwable?)

    override fun log(level: org.koin.core.logger.Level, msg: MESSAGE) {
        val sdkLevel = when (level) {
            org.koin.core.logger.Level.DEBUG -> Level.DEBUG
            org.koin.core.logger.Level.INFO -> Level.INFO
            org.koin.core.logger.Level.ERROR -> Level.ERROR
            org.koin.core.logger.Level.NONE -> return
        }
        log(sdkLevel, KOIN_TAG, msg, null)
    }

    /**
     * Timed markers of one request, printed together when the request finishes.
     */
    class Queue(private val tag: String) {

        private val markers = mutableListOf<Pair<String, Long>>()

        fun add(name: String, mark: String) {
            markers.add("$name $mark" to SystemClock.elapsedRealtime())
        }

        fun finish(header: String) {
            if (markers.isEmpty()) return
            val start = markers.first().second
            d(tag, "(${markers.last().second - start} ms) $header")
            markers.forEach { (name, time) -> d(tag, "(+${time - start}) $name") }
            markers.clear()
        }

        companion object {
            @JvmStatic
            fun isEnabled(): Boolean = printLevel == Level.VERBOSE
        }
    }

    private class LogcatLogger : Logger() {
        override fun log(level: Level, tag: String, message: String, cause: Throwable?) = Unit
    }

    companion object {

        private const val KOIN_TAG = "Koin"
        private const val MAX_TAG_LENGTH = 23

        @Volatile
        private var printLevel: Level = Level.DEBUG

        /**
         * The logger every record is handed to; replaced by the app's own logger at start.
         */
        @JvmStatic
        var sLogger: Logger = LogcatLogger()

        @JvmStatic
        fun setLevel(level: Level) {
            printLevel = level
        }

        @JvmStatic
        @JvmOverloads
        fun makeLogTag(name: String, prefix: String = ""): String = (prefix + name).take(MAX_TAG_LENGTH)

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, message: String?, cause: Throwable? = null) = write(Level.VERBOSE, tag, message, cause)

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, message: String?, cause: Throwable? = null) = write(Level.DEBUG, tag, message, cause)

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, message: String?, cause: Throwable? = null) = write(Level.INFO, tag, message, cause)

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, message: String?, cause: Throwable? = null) = write(Level.WARNING, tag, message, cause)

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, message: String?, cause: Throwable? = null) = write(Level.ERROR, tag, message, cause)

        private fun write(level: Level, tag: String, message: String?, cause: Throwable?) {
            val text = message.orEmpty()
            if (level >= printLevel && printLevel != Level.OFF) {
                val priority = when (level) {
                    Level.VERBOSE -> Log.VERBOSE
                    Level.DEBUG -> Log.DEBUG
                    Level.INFO -> Log.INFO
                    Level.WARNING -> Log.WARN
                    else -> Log.ERROR
                }
                Log.println(priority, tag, if (cause == null) text else text + '\n' + Log.getStackTraceString(cause))
            }
            sLogger.log(level, tag, text, cause)
        }
    }
}
