/*
 * Sends upstream messages through Firebase Messaging to the project number followed by the GCM
 * address suffix. Each message gets a random UUID as its id and the process type's value as its
 * message type. Its data map holds the notification id plus the caller's data.
 */
package kz.albevo.pushnotification

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import kz.albevo.pushsubscriber.domain.UpstreamMessageSender
import kz.albevo.pushsubscriber.domain.model.UpstreamMessageData

internal class FirebaseUpstreamMessageSender(
    private val projectNumber: String
) : UpstreamMessageSender {

    override fun sendUpstreamMessage(
        upstreamMessageData: UpstreamMessageData
    ) {
        val fm = FirebaseMessaging.getInstance()
        fm.send(
            RemoteMessage.Builder("$projectNumber$GCM_GOOGLE_APIS")
                .setMessageId(UUID.randomUUID().toString())
                .setMessageType(upstreamMessageData.pushProcessType.value)
                .setData(upstreamMessageData.getData())
                .build()
        )
    }

    /**
     * The notification id goes in first under the id key, so a caller data entry with that same
     * key replaces it.
     */
    private fun UpstreamMessageData.getData(): Map<String, String> = mutableMapOf(
        UPSTREAM_NOTIFICATION_ID to notificationId
    ).apply { putAll(data) }
}
