/*
 * Input for sending a notification. The pending intent may be null, and both image URLs default to
 * null.
 */
package kz.albevo.push.models

import android.app.PendingIntent

data class SendNotificationParams @JvmOverloads constructor(
    val tag: String?,
    val id: Int,
    val title: String?,
    val messages: List<String>,
    val pendingIntent: PendingIntent?,
    val smallImageUrl: String? = null,
    val imageUrl: String? = null,
)
