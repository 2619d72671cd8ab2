/*
 * Holds the CDN ping settings read from JSON, skipping unknown fields; a field absent from the
 * JSON keeps its default: 3 pings and 5 for both intervals.
 */
package kz.torvilio.cdnmanager.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Defines the config for the cdn ping count and intervals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class CdnPingConfiguration(
    @JsonProperty("cdn_ping_count") var pingCount: Int = DEFAULT_PING_COUNT,
    @JsonProperty("cdn_ping_interval") var pingInterval: Long = FIVE_MINUTES,
    @JsonProperty("cdn_random_time_interval") var pingRandomTimeInterval: Long = FIVE_MINUTES
)

private const val DEFAULT_PING_COUNT = 3

private const val FIVE_MINUTES = 5L
