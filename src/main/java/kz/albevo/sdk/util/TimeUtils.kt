package kz.albevo.sdk.util

/**
 * Date checks on timestamps in milliseconds.
 */
interface TimeUtils {

    /**
     * Returns the date a year after [timeMillis] in ISO 8601 format.
     */
    fun getNextYearDate(timeMillis: Long): String

    fun isSameDay(timestamp: Long, anotherTimestamp: Long): Boolean

    fun isSameWeek(timestamp: Long, anotherTimestamp: Long): Boolean

    fun isSameYear(timestamp: Long, anotherTimestamp: Long): Boolean

    fun isCurrentYear(timestamp: Long, currentTimestamp: Long): Boolean

    fun isToday(timestamp: Long): Boolean

    fun isYesterday(timestamp: Long): Boolean

    /**
     * Returns true when at least [expirationPeriod] days have passed since [timestamp].
     */
    fun isDateExpired(timestamp: Long, expirationPeriod: Long): Boolean
}
