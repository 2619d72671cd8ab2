package kz.albevo.message.conversation.imagefile.domain

import java.io.File
import kz.albevo.network.model.Response

/**
 * Helper for creating temporary image files.
 */
interface ImageFileRepository {
    /**
     * Returns a temp image file.
     */
    fun getTempImageFile(): Response<File>
}
