/*
 * Contract for making, finding, listing and removing audio files by name; makeAudioFile declares
 * IOException and getAudioFile may return null.
 */
package kz.albevo.message.conversation.audiorecord.domain.datasource

import java.io.File
import java.io.IOException

internal interface AudioRecordFileDataSource {
    @Throws(NullPointerException::class)
    fun removeRecordedFile(vararg fileName: String)

    @Throws(IOException::class)
    fun makeAudioFile(fileName: String): File
    fun getAudioFile(fileName: String): File?
    fun getAllAudioFiles(): List<File>
}
