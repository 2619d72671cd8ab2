/*
 * Holds one collected log entry: its type key, its raw text and its time value.
 */
package kz.albevo.reportsender.domain.model

data class LogCollectData(
    val logTypeKey: String?,
    val log: String?,
    val time: Long
)
