/*
 * Forwards user properties and events directly to a FirebaseAnalytics instance, turning each
 * event's parameter map into a Bundle first.
 */
package kz.albevo.analytics.firebase.data

import com.google.firebase.analytics.FirebaseAnalytics
import kz.albevo.analytics.firebase.domain.FirebaseAnalyticsWrapper
import kz.albevo.sdk.util.Utils

internal class DefaultFirebaseAnalyticsWrapper(
    private val analytics: FirebaseAnalytics
) : FirebaseAnalyticsWrapper {

    override fun setUserProperty(key: String, value: String?) {
        analytics.setUserProperty(key, value)
    }

    override fun sendEvent(eventName: String, params: Map<String, Any?>) {
        // logEvent takes a Bundle, so the map goes through Utils first.
        analytics.logEvent(eventName, Utils.makeBundleFromMap(params))
    }
}
