/*
 * Defines the log tag used by the record use case's error logging.
 */
@file:JvmName("DefaultAudioRecordUseCaseKt")

package kz.albevo.message.conversation.audiorecord.domain.entities.record

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DefaultAudioRecordUseCase")
