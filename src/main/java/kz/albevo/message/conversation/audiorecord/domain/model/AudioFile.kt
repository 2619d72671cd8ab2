/*
 * A File at the given file's path, plus a name, creation text and a mutable length defaulting to
 * zero.
 */
package kz.albevo.message.conversation.audiorecord.domain.model

import java.io.File

class AudioFile(
    file: File,
    var audioLengthInSeconds: Int = EMPTY_AUDIO_LENGTH,
    val audioFileName: String,
    val audioFileCreatedAt: String
) : File(file.absolutePath)
