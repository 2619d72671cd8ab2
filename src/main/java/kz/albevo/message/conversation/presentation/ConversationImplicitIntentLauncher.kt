/*
 * Builds implicit intents for the conversation screen. One opens a URL in whichever app handles
 * it. The other prepares a camera capture that writes into a given file through a FileProvider
 * content URI.
 */
package kz.albevo.message.conversation.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

private const val EMPTY_TEXT = ""

class ConversationImplicitIntentLauncher {

    /**
     * Only ActivityNotFoundException is caught and turned into the onActivityNotFound callback;
     * other exceptions from startActivity reach the caller.
     */
    fun openUrl(context: Context, url: String, onActivityNotFound: () -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)

        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            onActivityNotFound.invoke()
        }
    }

    fun getTakePictureIntent(
        activity: Activity,
        fileProviderAuthorities: String,
        tempImageFile: File
    ): Intent? {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Returns null when no app can take pictures, so callers must handle a missing camera
        // before launching.
        takePictureIntent.resolveActivity(activity.packageManager) ?: return null

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for these authorities.
        val imageUri = FileProvider.getUriForFile(activity, fileProviderAuthorities, tempImageFile)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        // On API 21 the URI permissions are granted to the camera app through the clip data
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            takePictureIntent.clipData = ClipData.newRawUri(EMPTY_TEXT, imageUri)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return takePictureIntent
    }
}
