/*
 * Defines file operations for recorded audio, each returning a Response that carries either the
 * result or the Exception instead of throwing.
 */
package kz.albevo.message.conversation.audiorecord.domain.repository

import java.io.File

import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.sdk.util.model.Response

interface AudioRecordFileRepository {

    fun makeAudioFile(): Response<AudioFile, Exception>

    fun getAudioFile(): Response<AudioFile, Exception>

    fun getAudioFiles(): Response<List<File>, Exception>

    fun removeRecordedAudioFile(): Response<Unit, Exception>

    fun removeAudioFiles(audioFileNames: List<String>): Response<Unit, Exception>

    fun setAudioLength(audioLengthInSeconds: Int): Response<Unit, Exception>
}
