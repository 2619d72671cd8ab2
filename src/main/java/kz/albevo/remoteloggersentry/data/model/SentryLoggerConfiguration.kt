/*
 * Holds the Sentry remote logger settings read from JSON by Jackson. Each property has a Kotlin
 * default: logging off, ANR reporting off, an empty DSN and a sample rate of 0.01.
 */
package kz.albevo.remoteloggersentry.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val DEFAULT_IS_ACTIVATED = false
private const val DEFAULT_IS_ANR_ENABLED = false
private const val NO_SENTRY_DSN = ""
/**
 * The sample rate is a fraction, so 0.01 means about one event in a hundred.
 */
private const val DEFAULT_SAMPLE_RATE: Double = 0.01

/**
 * Keys in the JSON that have no matching property are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SentryLoggerConfiguration(
        @JsonProperty("is_activated")
        val isActivated: Boolean = DEFAULT_IS_ACTIVATED,
        @JsonProperty("sentry_dsn")
        val sentryDsn: String = NO_SENTRY_DSN,
        @JsonProperty("sample_rate")
        val sampleRate: Double = DEFAULT_SAMPLE_RATE,
        @JsonProperty("is_anr_enabled")
        val isAnrEnabled: Boolean = DEFAULT_IS_ANR_ENABLED
)
