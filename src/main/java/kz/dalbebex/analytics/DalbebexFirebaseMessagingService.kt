/*
 * Receives push messages and refreshed tokens, and hands both on to a messaging service built by
 * FirebaseMessagingServiceRouter.
 */
package kz.dalbebex.analytics

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kz.albevo.pushnotification.FirebaseMessagingServiceRouter

internal class DalbebexFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * This is built once for each service instance and may be null. When it is null, both
     * callbacks do nothing, so the message or token is dropped.
     */
    private val pushNotificationFirebaseMessagingService: FirebaseMessagingService? =
        FirebaseMessagingServiceRouter().createFirebaseMessagingService()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        pushNotificationFirebaseMessagingService?.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(refreshedToken: String) {
        pushNotificationFirebaseMessagingService?.onNewToken(refreshedToken)
    }
}
