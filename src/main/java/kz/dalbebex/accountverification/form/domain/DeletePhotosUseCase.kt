/*
 * Deletes the photos directory and everything in it, if the directory exists.
 */
package kz.dalbebex.accountverification.form.domain

import java.io.File
import kz.albevo.sdk.util.Logger

class DeletePhotosUseCase(private val photosDir: File) {
    fun execute() {
        try {
            if (photosDir.exists()) {
                photosDir.deleteRecursively()
            }
        } catch (exception: Throwable) {
            Logger.e("DeletePhotosUseCase", "Failed to delete directory: $photosDir", exception)
        }
    }
}
