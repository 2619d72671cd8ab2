/*
 * Holds the report-sending settings; by default sending is off and no log expiration is set.
 */
package kz.albevo.reportsender.domain.model

data class ReportSenderConfigData(
    val reportSenderEnabled: Boolean = false,
    val logExpirationTimeInMinutes: Long? = null,
)
