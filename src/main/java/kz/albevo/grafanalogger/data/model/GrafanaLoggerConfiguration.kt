/*
 * Holds the on switch and the time and count limits that trigger a send. Jackson reads them from
 * snake_case JSON keys and ignores unknown keys.
 */
package kz.albevo.grafanalogger.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GrafanaLoggerConfiguration(
    @param:JsonProperty("is_activated") val isActivated: Boolean = DEFAULT_IS_ACTIVATED,
    @param:JsonProperty("time_interval_seconds") val timeIntervalSeconds: Int = DEFAULT_TIME_INTERVAL_SECONDS,
    @param:JsonProperty("logs_interval_amount") val logsIntervalAmount: Int = DEFAULT_LOGS_INTERVAL_AMOUNT
)

private const val DEFAULT_IS_ACTIVATED = true
/**
 * By default, a flush becomes due on an add after 60 seconds or once 100 logs are held.
 */
private const val DEFAULT_TIME_INTERVAL_SECONDS = 60
private const val DEFAULT_LOGS_INTERVAL_AMOUNT = 100
