/*
 * Decides when stored logs need cleaning by comparing the current time with the last cleanup time
 * from the data source; onCleanupDone moves that time forward once a cleanup has run.
 */
package kz.albevo.reportsender.domain.controller

import kz.albevo.reportsender.domain.LastCleanupDataSource

class DefaultLogCleanupController(
    private val lastCleanupDataSource: LastCleanupDataSource
) : LogCleanupController {

    override fun isCleanupNeeded(currentTime: Long, cleanupIntervalInMillis: Long): Boolean {
        val lastCleanup = lastCleanupDataSource.getLastCleanup(currentTime)
        return currentTime - lastCleanup >= cleanupIntervalInMillis
    }

    override fun onCleanupDone(time: Long) {
        lastCleanupDataSource.updateLastCleanupTime(time)
    }
}
