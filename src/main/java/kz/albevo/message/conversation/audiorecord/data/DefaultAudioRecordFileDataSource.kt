/*
 * Manages recorded audio files in an audio_record subfolder of the given cache directory, mapping
 * a bare name like "voice1" to audio_record/voice1.m4a. makeAudioFile creates the folder and the
 * file on disk, while getAudioFile only builds the path. Listing and removal return early when the
 * folder is absent.
 */
package kz.albevo.message.conversation.audiorecord.data

import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordFileDataSource
import java.io.File
import java.io.IOException

internal class DefaultAudioRecordFileDataSource(private val cacheDir: File) : AudioRecordFileDataSource {

    @Throws(IOException::class)
    override fun makeAudioFile(fileName: String): File {
        val folder = File(cacheDir, AUDIO_FILE_DIRECTORY)
        folder.mkdirs()
        val audioFile = File(folder, "$fileName$AUDIO_FILE_SUFFIX")
        // createNewFile returns false without error when the file already exists, so an existing
        // recording with that name is kept, not truncated.
        audioFile.createNewFile()
        return audioFile
    }

    override fun getAudioFile(fileName: String): File {
        val folder = File(cacheDir, AUDIO_FILE_DIRECTORY)
        val audioFile = File(folder, "$fileName$AUDIO_FILE_SUFFIX")
        return audioFile
    }

    override fun getAllAudioFiles(): List<File> {
        val folder = File(cacheDir, AUDIO_FILE_DIRECTORY)
        if (!folder.exists()) return emptyList()

        // listFiles returns null on an I/O error, which becomes an empty list here.
        val files = folder.listFiles()
        return files?.toList() ?: emptyList()
    }

    override fun removeRecordedFile(vararg fileName: String) {
        val folder = File(cacheDir, AUDIO_FILE_DIRECTORY)
        if (!folder.exists()) return

        fileName.forEach {
            try {
                File(folder, "$it$AUDIO_FILE_SUFFIX").delete()
            } catch (e: Exception) {
                // Files that cannot be removed are skipped
            }
        }
    }
}
