package kz.albevo.crashlytics

/**
 * Crash and non-fatal reporting. Custom keys and log lines are attached to the next report sent.
 */
interface Crashlytics {

    /**
     * Turns automatic crash collection on or off.
     */
    fun enableCrashlyticsCollection(enable: Boolean)

    fun log(message: String)

    /**
     * Sends a non-fatal report of [throwable].
     */
    fun recordException(throwable: Throwable)

    fun setUserId(userId: String)

    fun setCustomKey(key: String, value: String)

    fun setCustomKey(key: String, value: Int)

    fun setCustomKey(key: String, value: Long)
}
