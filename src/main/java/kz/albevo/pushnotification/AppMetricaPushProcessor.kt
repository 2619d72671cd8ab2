/*
 * Copies a push payload map into a Bundle with putAllOf and hands it, with the application, to
 * MetricaMessagingService for processing. A new MetricaMessagingService is created for every push.
 */
package kz.albevo.pushnotification

import android.app.Application
import android.os.Bundle
import com.yandex.metrica.push.firebase.MetricaMessagingService
import kz.albevo.pushsubscriber.domain.PushProcessor
import kz.albevo.sdk.util.extension.putAllOf

internal class AppMetricaPushProcessor : PushProcessor {

    override fun processPush(application: Application, data: Map<String, String>) {
        Bundle().apply {
            putAllOf(data)
        }.also {
            MetricaMessagingService().processPush(application, it)
        }
    }
}
