package kz.dalbebex.push.shownotification

import android.app.Application

import kz.albevo.push.NotificationManager
import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData
import kz.albevo.sdk.util.Logger

class CustomShowNotificationUseCase(
    private val notificationManager: NotificationManager
) : ShowNotificationUseCase {
    override fun execute(application: Application, remoteMessage: RemoteMessageData) {
        // A snapshot copy of the data is passed on, so the notification manager never sees the
        // live map.
        val remoteMessageAsMap = remoteMessage.data.toMap()
        val notificationShown = notificationManager.processNotification(remoteMessageAsMap)
        // A false result means the manager did not show anything; this is logged as an error
        // together with the payload and thrown, so the handler falls back to its default use case.
        if (!notificationShown) {
            val error = RuntimeException("Can't handle custom-notification: {$remoteMessageAsMap}")
            Logger.e(CUSTOM_TAG, error.message, error)
            throw error
        }
    }
}
