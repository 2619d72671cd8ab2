/*
 * Turns epoch milliseconds into a short, fixed-zone timestamp for reports.
 */
package kz.albevo.reportsender.domain

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

private const val TIME_PATTERN = "HH:mm:ss dd.MM"

private const val TIME_ZONE = "GMT+6"

class LogTimeFormatter {
    internal fun getFormattedTime(epicTimeInMillis: Long): String {
        // Built fresh on every call, so no SimpleDateFormat instance is shared. Epoch 0 in GMT+6
        // formats as "06:00:00 01.01".
        val simpleTimeFormatter = SimpleDateFormat(TIME_PATTERN)
        simpleTimeFormatter.timeZone = TimeZone.getTimeZone(TIME_ZONE)
        return simpleTimeFormatter.format(Date(epicTimeInMillis))
    }
}
