package kz.dalbebex.imagepicker

import android.app.Activity
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Actual implementation for production use of [FileUriResolver] interface.
 * It helps to convert raw files into the secure ones using [FileProvider] class
 */
internal class DefaultFileUriResolver(private val activity: Activity) : FileUriResolver {

    override fun resolveFileProviderUriForFile(fileProviderName: String, imageFile: File) : Uri {
        // Throws IllegalArgumentException when the authority has no provider or the file lies
        // outside its configured paths.
        val imageUri = FileProvider.getUriForFile(activity, fileProviderName, imageFile)
        return imageUri
    }

}
