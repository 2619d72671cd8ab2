@file:JvmName("AudioFileKt")

package kz.albevo.message.conversation.audiorecord.domain.model

/**
 * Empty audio file has zero length
 */
internal const val EMPTY_AUDIO_LENGTH = 0
