/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to an injected
 * PushNotificationHandler. Each message is reduced to its title and body, which are null when it
 * has no notification part, plus its data map. A new token goes to the handler before the base
 * class sees it.
 */
package kz.albevo.pushnotification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kz.albevo.pushsubscriber.domain.PushNotificationHandler
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData
import org.koin.android.ext.android.inject

class DefaultFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Resolved lazily by Koin on first access, so the handler must be registered before the first
     * message or token arrives.
     */
    private val pushNotificationHandler: PushNotificationHandler by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = RemoteMessageData(
            title = remoteMessage.notification?.title,
            body = remoteMessage.notification?.body,
            data = remoteMessage.data
        )
        pushNotificationHandler.onMessageReceived(data)
    }

    override fun onNewToken(refreshedToken: String) {
        pushNotificationHandler.onNewToken(refreshedToken)
        super.onNewToken(refreshedToken)
    }
}
