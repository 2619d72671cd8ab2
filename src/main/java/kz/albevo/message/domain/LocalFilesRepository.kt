/*
 * Contract for on-device files: delete by names, save a named file from a path with a Response
 * result, and list all stored files.
 */
package kz.albevo.message.domain

import java.io.File

import kz.albevo.sdk.util.model.Response

interface LocalFilesRepository {

    fun deleteFileFromMemory(fileNames: List<String>)

    fun saveFileToMemory(fileName: String, path: String): Response<File, Exception>

    fun getAllLocalFiles(): List<File>
}
