package kz.albevo.reportsender.domain.controller

interface LogCleanupController {
    /**
     * True when at least [cleanupIntervalInMillis] has passed since the last cleanup.
     */
    fun isCleanupNeeded(currentTime: Long, cleanupIntervalInMillis: Long): Boolean

    fun onCleanupDone(time: Long)
}
