/*
 * Reruns push notification channel creation each time a broadcast arrives, ignoring the intent's
 * action and extras. The channel creator is resolved lazily through Koin.
 */
package kz.albevo.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kz.albevo.push.channel.PushNotificationChannelCreator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocaleChangeBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    private val pushNotificationChannelCreator: PushNotificationChannelCreator by inject()

    override fun onReceive(context: Context, data: Intent) {
        pushNotificationChannelCreator.createChannels()
    }
}
