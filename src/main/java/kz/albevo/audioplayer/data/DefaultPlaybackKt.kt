/*
 * Interval in milliseconds between progress reports from the playback's timer loop.
 */
package kz.albevo.audioplayer.data

internal const val UPDATE_TIME_POSITION_FREQUENCY_MILLIS = 100L
