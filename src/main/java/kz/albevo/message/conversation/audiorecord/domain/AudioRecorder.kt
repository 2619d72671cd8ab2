/*
 * Recorder contract given its output file at start; callers catch its exceptions.
 */
package kz.albevo.message.conversation.audiorecord.domain

import java.io.File

internal interface AudioRecorder {
    fun start(outputFile: File)
    fun stop()
}
