/*
 * Shared timer constants: the mm:ss format, unit ratios, a zero starting duration and the 300000
 * ms recording cap.
 */
@file:JvmName("DefaultTimerUseCaseKt")

package kz.albevo.message.conversation.audiorecord.domain.entities.timer

import java.util.concurrent.TimeUnit

internal const val DURATION_FORMAT = "%02d:%02d"

internal const val SECONDS_IN_MINUTE = 60

internal const val MILLIS_IN_SECOND = 1000

internal const val EMPTY_DURATION = 0L

internal val MAX_RECORD_DURATION_IN_MILLIS = TimeUnit.MINUTES.toMillis(5)
