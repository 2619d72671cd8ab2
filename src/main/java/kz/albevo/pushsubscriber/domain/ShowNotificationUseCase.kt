/*
 * Contract for showing a notification built from a received message's title, body and data.
 */
package kz.albevo.pushsubscriber.domain

import android.app.Application
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData

internal interface ShowNotificationUseCase {
    fun execute(application: Application, remoteMessage: RemoteMessageData)
}
