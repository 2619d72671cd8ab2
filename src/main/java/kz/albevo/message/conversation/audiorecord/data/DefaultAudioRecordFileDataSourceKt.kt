/*
 * Shared file suffix and cache subfolder name for recorded audio files.
 */
@file:JvmName("DefaultAudioRecordFileDataSourceKt")

package kz.albevo.message.conversation.audiorecord.data

internal const val AUDIO_FILE_SUFFIX = ".m4a"

internal const val AUDIO_FILE_DIRECTORY = "audio_record"
