/*
 * Deletes cached audio recordings and local document files that no queued outgoing message still
 * refers to. execute runs the audio pass, then the document pass. Each pass reads the pending
 * requests from localMessagesRepository, builds the names still needed, lists the files through
 * its repository and passes the rest to that repository for deletion. Audio files match request
 * localIds by name without extension; documents match OutgoingDocumentMessage file names by full
 * name.
 */
package kz.albevo.message.data

import java.io.File

import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.domain.LocalFilesRepository
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.RemoveCachedFilesUseCase
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.sdk.util.model.getOrEmpty

internal class DefaultRemoveCachedFilesUseCase(
    private val localMessagesRepository: LocalMessagesRepository,
    private val audioRecordFileRepository: AudioRecordFileRepository,
    private val localFilesRepository: LocalFilesRepository,
) : RemoveCachedFilesUseCase {

    override fun execute() {
        removeCachedAudioFiles()
        removeCachedDocumentFiles()
    }

    private fun removeCachedAudioFiles() {
        val savedFileNames = getMessageQueueFileNames()
        // For example, a file named a1.m4a is kept while a request with localId a1 is queued.
        // Every other audio file is passed on by its bare name.
        val fileNamesToDelete = getCachedAudioFiles()
            .filterNot { it.nameWithoutExtension in savedFileNames }
            .map(File::nameWithoutExtension)

        audioRecordFileRepository.removeAudioFiles(fileNamesToDelete)
    }

    private fun removeCachedDocumentFiles() {
        val savedFileNames = getMessageQueueDocumentFileNames()

        val fileNamesToDelete = localFilesRepository.getAllLocalFiles()
            .filterNot { it.name in savedFileNames }
            .map { it.name }

        localFilesRepository.deleteFileFromMemory(fileNamesToDelete)
    }

    private fun getCachedAudioFiles(): List<File> = audioRecordFileRepository.getAudioFiles().getOrEmpty()

    /**
     * Returns a list rather than a set, so each membership check in the audio filter scans every
     * queued request.
     */
    private fun getMessageQueueFileNames() = localMessagesRepository.getAllMessageRequests()
        .map { it.localId }

    private fun getMessageQueueDocumentFileNames() = getMessageQueueDocumentRequests()
        .map { it.message }
        .map { it as OutgoingDocumentMessage }
        .map(OutgoingDocumentMessage::fileName)
        .toSet()

    private fun getMessageQueueDocumentRequests() = localMessagesRepository.getAllMessageRequests()
        .filter { it.message is OutgoingDocumentMessage }
}
