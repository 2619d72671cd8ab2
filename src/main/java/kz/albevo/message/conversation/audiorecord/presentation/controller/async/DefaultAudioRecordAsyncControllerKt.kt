package kz.albevo.message.conversation.audiorecord.presentation.controller.async

import java.util.concurrent.TimeUnit

/**
 * Both values are in milliseconds: one second gives 1000, and converting milliseconds to
 * milliseconds leaves 100 unchanged.
 */
private val HINT_VISIBILITY_DELAY_IN_SECONDS = TimeUnit.SECONDS.toMillis(1)

private val RECORDING_TIMER_DELAY_IN_MILLIS = TimeUnit.MILLISECONDS.toMillis(100)
