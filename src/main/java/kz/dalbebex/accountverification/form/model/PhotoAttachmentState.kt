/*
 * Models a photo attachment as absent, attached as a file, or failed with an exception; the base
 * type is Serializable.
 */
package kz.dalbebex.accountverification.form.model

import java.io.File
import java.io.Serializable

sealed class PhotoAttachmentState : Serializable {

    object NoPhoto : PhotoAttachmentState()

    data class Attached(val file: File) : PhotoAttachmentState()

    data class Error(val exception: Exception) : PhotoAttachmentState()
}
