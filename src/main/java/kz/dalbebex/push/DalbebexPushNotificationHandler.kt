/*
 * Routes incoming push messages to notification use cases and saves refreshed push tokens.
 * Messages with the yamp data key go to the AppMetrica use case. Messages with both title and body
 * try the custom use case first and fall back to the default one if it throws. All other messages
 * go to the custom use case alone.
 */
package kz.dalbebex.push

import android.app.Application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kz.albevo.pushsubscriber.domain.PushNotificationHandler
import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData
import kz.albevo.pushsubscriber.domain.repositories.PushTokenRepository

internal class DalbebexPushNotificationHandler(
    private val customNotificationUseCase: ShowNotificationUseCase,
    private val appMetricaNotification: ShowNotificationUseCase,
    private val defaultNotificationUseCase: ShowNotificationUseCase,
    private val pushTokenRepository: PushTokenRepository,
    private val application: Application,
) : PushNotificationHandler {

    override fun onMessageReceived(messageData: RemoteMessageData) {
        when {
            // Checked first, so a yamp message that also has a title and body never reaches the
            // custom or default path.
            isAppMetricaNotification(messageData) -> {
                appMetricaNotification.execute(application, messageData)
            }

            isConsolePushNotification(remoteMessage = messageData) -> {
                val isHandled = handleCustomNotification(remoteMessage = messageData)
                if (!isHandled) {
                    defaultNotificationUseCase.execute(application, messageData)
                }
            }

            else -> {
                // The result is ignored here, so if the custom use case throws, no notification is
                // shown.
                handleCustomNotification(remoteMessage = messageData)
            }
        }
    }

    override fun onNewToken(refreshedToken: String) {
        // Fire-and-forget in GlobalScope, so onNewToken returns before the token is saved.
        GlobalScope.launch(Dispatchers.IO) {
            pushTokenRepository.saveToken(refreshedToken)
        }
    }

    private fun handleCustomNotification(remoteMessage: RemoteMessageData): Boolean {
        // Any throwable from execute becomes false; what execute returns plays no part.
        return runCatching {
            customNotificationUseCase.execute(application, remoteMessage)
        }.isSuccess
    }

    private fun isConsolePushNotification(remoteMessage: RemoteMessageData): Boolean {
        return remoteMessage.title != null && remoteMessage.body != null
    }

    private fun isAppMetricaNotification(remoteMessage: RemoteMessageData): Boolean {
        return remoteMessage.data.containsKey("yamp")
    }

}
