package kz.albevo.message.conversation.imagefile.data

import java.io.File
import kz.albevo.network.model.Response

/**
 * Data source for creating temporary image files
 */
interface ImageFileDataSource {
    /**
     * Create temporary file for image
     */
    fun createTempFile(fileName: String, fileSuffix: String): Response<File>
}
