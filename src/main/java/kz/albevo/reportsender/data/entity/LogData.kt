/*
 * Mutable record holding one stored log entry with its type and time.
 */
package kz.albevo.reportsender.data.entity

data class LogData(
    var id: Long = 0,

    var logType: String? = null,

    var time: Long? = null,

    var log: String? = null
)
