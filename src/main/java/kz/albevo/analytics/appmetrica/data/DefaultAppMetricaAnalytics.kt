/*
 * Implements AppMetricaAnalytics by calling the YandexMetrica static API with the given
 * Application, reporting events and user-profile attributes.
 */
package kz.albevo.analytics.appmetrica.data

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import kz.albevo.analytics.appmetrica.domain.AppMetricaAnalytics

internal class DefaultAppMetricaAnalytics(private val app: Application) : AppMetricaAnalytics {

    /**
     * The config is built from the key alone, leaving every other builder option at its default,
     * and activation uses the application context.
     */
    override fun activate(appKey: String) {
        YandexMetrica.activate(
            app.applicationContext,
            YandexMetricaConfig.newConfigBuilder(appKey).build()
        )
    }

    override fun enableActivityAutoTracking() {
        YandexMetrica.enableActivityAutoTracking(app)
    }

    override fun sendEvent(eventName: String, params: Map<String, Any?>) {
        YandexMetrica.reportEvent(
            eventName,
            params.run {
                // The map is cast rather than copied, so the same instance reaches the reporting
                // call.
                @Suppress("UNCHECKED_CAST")
                this as MutableMap<String, Any>
            }
        )
    }

    /**
     * A null value is replaced by EMPTY_VALUE, so the attribute is always sent with a string value
     * instead of being skipped.
     */
    override fun setUserProperty(key: String, value: String?) {
        val userProfile = UserProfile.newBuilder()
            .apply(
                Attribute.customString(key)
                    .withValue(value ?: EMPTY_VALUE)
            )
            .build()
        YandexMetrica.reportUserProfile(userProfile)
    }

    /**
     * Uses the built-in notifications attribute rather than a custom string key.
     */
    override fun setNotificationProperty(isEnabled: Boolean) {
        val userProfile = UserProfile.newBuilder()
            .apply(Attribute.notificationsEnabled().withValue(isEnabled))
            .build()
        YandexMetrica.reportUserProfile(userProfile)
    }
}
