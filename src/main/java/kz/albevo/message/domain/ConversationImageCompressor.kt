/*
 * Contract for getting a compressed image file from a URI string, possibly null, and for removing
 * compressed files.
 */
package kz.albevo.message.domain

import java.io.File

interface ConversationImageCompressor {

    fun removeCompressedFiles()

    fun getCompressedImageFile(inputFileUriString: String): File?
}
