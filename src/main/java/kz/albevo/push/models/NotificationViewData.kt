/*
 * Notification to display: an id and tag, an optional title, message lines, a tap intent, and
 * optional actions, image and icon.
 */
package kz.albevo.push.models

import android.app.PendingIntent
import androidx.core.app.NotificationCompat

data class NotificationViewData @JvmOverloads constructor(
    val id: Int,
    val tag: String?,
    val title: String?,
    val messages: List<String>,
    val pendingIntent: PendingIntent,
    val actions: List<NotificationCompat.Action> = emptyList(),
    val imageUrl: String? = null,
    val iconUrl: String? = null,
)
