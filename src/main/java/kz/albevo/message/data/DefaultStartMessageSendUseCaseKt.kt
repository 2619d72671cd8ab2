/*
 * Unique work name, settings key and default period in minutes, shared by the message-send use
 * cases.
 */
@file:JvmName("DefaultStartMessageSendUseCaseKt")

package kz.albevo.message.data

const val MESSAGE_SEND_WORK_TAG = "message_send_work"
const val MESSAGE_SEND_SAVED_PERIOD_KEY = "message_send_saved_period"
const val DEFAULT_MESSAGE_SEND_REPEAT_TIME_INTERVAL = 15L
