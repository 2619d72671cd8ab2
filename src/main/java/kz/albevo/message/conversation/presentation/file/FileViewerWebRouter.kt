package kz.albevo.message.conversation.presentation.file

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Builds ACTION_VIEW intents: one for a plain web URL, and one for a local content URI with a MIME
 * type, where read and write access is first granted to each app that can open it.
 */
class FileViewerWebRouter {

    fun getFileShowIntent(documentUrl: String): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse(documentUrl)
        )
    }

    fun getFileShowIntent(documentUri: Uri, mimeType: String, context: Context): Intent {
        val openIntent = Intent(Intent.ACTION_VIEW)
        openIntent.setDataAndType(documentUri, mimeType)
        openIntent.flags = 0
        val resInfoList = context.packageManager
            .queryIntentActivities(openIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Each matching package gets the URI permission granted directly instead of through intent
        // flags, so whichever viewer the user picks can open the content URI.
        resInfoList.forEach { resolveInfo ->
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                documentUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        return openIntent
    }

}
