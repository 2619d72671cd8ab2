package kz.albevo.pushsubscriber.domain

import kz.albevo.pushsubscriber.domain.model.RemoteMessageData

/** Интерфейс для обработки пушей.
 * [onMessageReceived] - получение пуша.
 * [onNewToken] - вызов при обновлении текущего пуш-токена.
 */
public interface PushNotificationHandler {
    /**
     * Called with the title, body and data map of each incoming push.
     */
    public fun onMessageReceived(messageData: RemoteMessageData)
    /**
     * Receives the new push token whenever the current one is replaced.
     */
    public fun onNewToken(refreshedToken: String)
}
