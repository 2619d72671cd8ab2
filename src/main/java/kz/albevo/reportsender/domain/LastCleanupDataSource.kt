/*
 * Stores and reads the time of the last log cleanup.
 */
package kz.albevo.reportsender.domain

interface LastCleanupDataSource {
    fun getLastCleanup(currentTime: Long): Long
    fun updateLastCleanupTime(time: Long)
}
