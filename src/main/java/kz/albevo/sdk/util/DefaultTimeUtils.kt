/*
 * Date helpers that compare timestamps by whole days since the epoch, found by truncating
 * milliseconds, so day boundaries fall at UTC midnight rather than local midnight; only
 * isCurrentYear uses a Calendar year.
 */
package kz.albevo.sdk.util

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DefaultTimeUtils : TimeUtils {

    /**
     * Adds exactly 365 days, e.g. 0 ms plus 31,536,000,000 ms, then hands the date to
     * Utils.formatDate.
     */
    override fun getNextYearDate(timeMillis: Long): String {
        val dateMillis = timeMillis + TimeUnit.DAYS.toMillis(DAYS_IN_YEAR)
        return Utils.formatDate(Date(dateMillis), "iso_8601")
    }

    /**
     * Example: 86,399,999 ms is day 0 and 86,400,000 ms is day 1, so those two timestamps are not
     * the same day.
     */
    override fun isSameDay(timestamp: Long, anotherTimestamp: Long): Boolean {
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        val anotherTimestampDays = TimeUnit.MILLISECONDS.toDays(anotherTimestamp)
        return timestampDays == anotherTimestampDays
    }

    /**
     * A rolling seven-day window rather than a calendar week: days 10 and 16 match, while days 10
     * and 17 do not.
     */
    override fun isSameWeek(timestamp: Long, anotherTimestamp: Long): Boolean {
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        val anotherTimestampDays = TimeUnit.MILLISECONDS.toDays(anotherTimestamp)
        return abs(timestampDays - anotherTimestampDays) < DAYS_IN_WEEK
    }

    /**
     * Likewise a rolling 365-day window rather than a calendar year.
     */
    override fun isSameYear(timestamp: Long, anotherTimestamp: Long): Boolean {
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        val anotherTimestampDays = TimeUnit.MILLISECONDS.toDays(anotherTimestamp)
        return abs(timestampDays - anotherTimestampDays) < DAYS_IN_YEAR
    }

    /**
     * Compares calendar years in the default time zone used by Calendar.getInstance.
     */
    override fun isCurrentYear(timestamp: Long, currentTimestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentTimestamp)
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.time = Date(timestamp)
        val timestampYear = calendar.get(Calendar.YEAR)
        return currentYear == timestampYear
    }

    override fun isToday(timestamp: Long): Boolean {
        val currentTimestampDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        return currentTimestampDays == timestampDays
    }

    override fun isYesterday(timestamp: Long): Boolean {
        val currentTimestampDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        return currentTimestampDays - timestampDays == 1L
    }

    /**
     * expirationPeriod counts whole days; e.g. with a period of 3, a timestamp on day 100 and
     * today on day 103 give 3 >= 3, so it is expired.
     */
    override fun isDateExpired(timestamp: Long, expirationPeriod: Long): Boolean {
        val currentTimestampDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val timestampDays = TimeUnit.MILLISECONDS.toDays(timestamp)
        return currentTimestampDays - timestampDays >= expirationPeriod
    }
}
