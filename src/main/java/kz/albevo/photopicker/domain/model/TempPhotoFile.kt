package kz.albevo.photopicker.domain.model

import java.io.File

/**
 * An empty file the camera writes a new photo into, and the content uri that gives the camera
 * access to it.
 */
data class TempPhotoFile(
    val file: File,
    val fileUri: String
)
