/*
 * Singleton PushServicesInitializer that starts AppMetrica push handling by passing the given
 * context to YandexMetricaPush.init.
 */
package kz.albevo.pushnotification

import android.content.Context
import com.yandex.metrica.push.YandexMetricaPush
import kz.albevo.pushsubscriber.services.PushServicesInitializer

object DefaultPushServicesInitializer : PushServicesInitializer {
    override fun initialize(context: Context) {
        YandexMetricaPush.init(context)
    }
}
