package kz.dalbebex.imagepicker

import android.net.Uri
import java.io.File

/**
 * Resolves the file uri.
 * An interface for abstracting [FileProvider] class to make the app testable
 */
internal interface FileUriResolver {

    /**
     * Returns a content URI that other apps can be granted access to.
     */
    fun resolveFileProviderUriForFile(fileProviderName: String, imageFile: File): Uri

}
