/*
 * Implements audio file storage on top of AudioRecordFileDataSource and tracks the most recently
 * made recording in memory. makeAudioFile names a new file with a fresh UUID and remembers it, and
 * getAudioFile, setAudioLength and removeRecordedAudioFile then act on that remembered file. Every
 * public method catches any Exception and wraps it in Response.Error, logging it first except in
 * removeRecordedAudioFile.
 */
package kz.albevo.message.conversation.audiorecord.domain.repository

import java.io.File

import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordFileDataSource
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.domain.DateFactory
import kz.albevo.message.domain.UUIDFactory
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

private val TAG = Logger.makeLogTag("DefaultAudioRecordFileRepository")

internal class DefaultAudioRecordFileRepository(
    private val fileDataSource: AudioRecordFileDataSource,
    private val uuidFactory: UUIDFactory,
    private val dateFactory: DateFactory
) : AudioRecordFileRepository {

    // Null until makeAudioFile succeeds; while it is null, getAudioFile and setAudioLength return
    // an Error response.
    private var currentAudioFile: AudioFile? = null

    override fun makeAudioFile(): Response<AudioFile, Exception> =
        try {
            val newRecordedFile = makeDefaultAudioFile()

            Response.Success(newRecordedFile)
        } catch (ex: Exception) {
            logError(ex)
            Response.Error(ex)
        }

    override fun getAudioFile(): Response<AudioFile, Exception> =
        try {
            val currentRecordedFile = getCurrentAudioFileOrThrow()

            Response.Success(currentRecordedFile)
        } catch (ex: Exception) {
            logError(ex)
            Response.Error(ex)
        }

    override fun getAudioFiles(): Response<List<File>, Exception> {
        return try {
            val audioFiles = fileDataSource.getAllAudioFiles()

            Response.Success(audioFiles)
        } catch (ex: Exception) {
            logError(ex)
            Response.Error(ex)
        }
    }

    // Succeeds without doing anything when no file has been made or its name is null; the
    // remembered file reference is not cleared after removal.
    override fun removeRecordedAudioFile(): Response<Unit, Exception> = try {
        removeDefaultAudioFile()

        Response.Success(Unit)
    } catch (ex: Exception) {
        Response.Error(ex)
    }

    override fun removeAudioFiles(audioFileNames: List<String>): Response<Unit, Exception> = try {
        // The list is spread into varargs, so an empty list passes no names to the data source.
        fileDataSource.removeRecordedFile(*audioFileNames.toTypedArray())

        Response.Success(Unit)
    } catch (ex: Exception) {
        logError(ex)
        Response.Error(ex)
    }

    override fun setAudioLength(audioLengthInSeconds: Int): Response<Unit, Exception> = try {
        setDefaultAudioLength(audioLengthInSeconds)

        Response.Success(Unit)
    } catch (ex: Exception) {
        logError(ex)
        Response.Error(ex)
    }

    private fun makeDefaultAudioFile(): AudioFile {
        val audioFileName = uuidFactory.createUUID()

        // The UUID serves as the file name; currentAudioFile is replaced only after the data
        // source has made the file without throwing.
        return AudioFile(
            file = fileDataSource.makeAudioFile(audioFileName),
            audioFileName = audioFileName,
            audioFileCreatedAt = dateFactory.createDate()
        ).also { this.currentAudioFile = it }
    }

    private fun removeDefaultAudioFile() {
        currentAudioFile?.also { currentRecordedFile ->
            currentRecordedFile.audioFileName?.let { audioFileName ->
                fileDataSource.removeRecordedFile(audioFileName)
            }
        }
    }

    private fun setDefaultAudioLength(audioLengthInSeconds: Int) {
        // Mutates the remembered AudioFile in place, so anyone holding the instance returned by
        // getAudioFile sees the new length.
        getCurrentAudioFileOrThrow().audioLengthInSeconds = audioLengthInSeconds
    }

    private fun getCurrentAudioFileOrThrow(): AudioFile {
        return currentAudioFile ?: throw Exception("Current audio file is null")
    }

    private fun logError(ex: Exception) {
        Logger.e(TAG, ex.localizedMessage, ex)
    }
}
