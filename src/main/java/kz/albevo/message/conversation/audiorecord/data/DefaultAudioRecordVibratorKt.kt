/*
 * Vibration lengths in milliseconds for the normal and short pulses.
 */
@file:JvmName("DefaultAudioRecordVibratorKt")

package kz.albevo.message.conversation.audiorecord.data

internal const val VIBRATION_DURATION_IN_MILLIS = 100L

internal const val VIBRATION_SHORT_DURATION_IN_MILLIS = 10L
