/*
 * Styles a caller's NotificationCompat builder based on the message count and the given image
 * URLs. applyStyle stores the builder in a lateinit field that every helper writes to, so it must
 * run before them. Zero messages clear the style and several become inbox lines. A single message
 * prefers a downloaded big picture, then a downloaded large icon, then big text. Downloads block
 * the calling thread until the IO work finishes.
 */
package kz.albevo.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NotificationStyleApplier {

    private lateinit var builder: NotificationCompat.Builder

    fun applyStyle(
        builder: NotificationCompat.Builder,
        messages: MutableList<String>,
        imageUrl: String?,
        iconUrl: String?
    ) {
        this.builder = builder
        when (messages.size) {
            NO_ITEMS -> applyEmpty()
            SINGLE_ITEM -> applySingleMessage(
                messages.first(),
                imageUrl,
                iconUrl
            )
            else -> applyMultiline(messages)
        }
    }

    private fun applyEmpty() {
        builder.setStyle(null)
    }

    private fun applySingleMessage(
        message: String,
        imageUrl: String?,
        iconUrl: String?
    ) {
        when {
            // A non-null URL picks its branch even when the download fails. In that case neither
            // style nor icon is set, and the message never gets big text.
            imageUrl != null -> applyBigPicture(imageUrl)
            iconUrl != null -> applyIcon(iconUrl)
            else -> applyBigText(message)
        }
    }

    private fun applyMultiline(messages: MutableList<String>) {
        builder.setStyle(
            NotificationCompat.InboxStyle().also { style ->
                messages.forEach {
                    style.addLine(it)
                }
            }
        )
    }

    private fun applyBigText(text: String) {
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(text)
        )
    }

    private fun applyBigPicture(imageUrl: String): Unit = runBlocking {
        val bitmap = getBitmap(imageUrl) ?: return@runBlocking
        builder.setLargeIcon(bitmap)
        builder.setStyle(
            NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null as Bitmap?)
        )
    }

    private fun applyIcon(iconUrl: String): Unit = runBlocking {
        val bitmap = getBitmap(iconUrl) ?: return@runBlocking
        builder.setLargeIcon(bitmap)
    }

    private suspend fun getBitmap(urlString: String?) = urlString?.let {
        withContext(Dispatchers.IO) {
            try {
                val url = URL(urlString)
                BitmapFactory.decodeStream(url.openStream())
            } catch (exception: Exception) {
                // Any failure, such as a malformed URL or a network error, becomes null, so the
                // caller quietly skips styling.
                null
            }
        }
    }
}
