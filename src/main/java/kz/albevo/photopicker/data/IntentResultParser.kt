/*
 * Extracts picked URIs from a gallery result Intent. Multi-select ClipData items that have a URI
 * take priority, then the single data URI, and otherwise the result is an empty list.
 */
package kz.albevo.photopicker.data

import android.content.ClipData
import android.content.Intent
import android.net.Uri

internal class IntentResultParser {

    fun parseGalleryIntentResult(data: Intent?): List<Uri> {
        return data?.clipData?.toUriList()?.takeUnless { it.isEmpty() } ?: data?.data?.let {
            listOf(it)
        } ?: emptyList()
    }

    private fun ClipData.toUriList(): List<Uri> {
        return (0 until itemCount).mapNotNull { index ->
            getItemAt(index).uri
        }
    }

}
