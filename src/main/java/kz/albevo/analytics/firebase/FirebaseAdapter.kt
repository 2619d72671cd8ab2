package kz.albevo.analytics.firebase

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.analytics.core.UserPropertyObserver
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.firebase.data.DefaultFirebaseAnalyticsWrapper
import kz.albevo.analytics.firebase.domain.FirebaseAnalyticsWrapper

/**
 * Analytics adapter for Firebase implementation
 *
 * @param firebaseAnalytics wrapper around the Firebase SDK
 */
class FirebaseAdapter private constructor (
    private val firebaseAnalytics: FirebaseAnalyticsWrapper
) : AnalyticsAdapter, UserPropertyObserver {

    /**
     * proxy method for SDK Firebase
     * @param eventName specified name event
     * @param parameters specified parameters for event
     */
    override fun sendEvent(eventName: String, vararg parameters: EventParameter) {
        // Parameters are flattened first, then clipped, so the length limit applies to every final
        // value.
        val paramsMap = parameters.convertEventParamsToMap().createValidParamsMap()
        firebaseAnalytics.sendEvent(eventName, paramsMap)
    }

    /**
     * Assign a value to a user property from [UserPropertyObservable]
     * @param key user property key
     * @param value user property value
     */
    override fun onUserPropertyChange(key: String, value: String?) {
        firebaseAnalytics.setUserProperty(key, value)
    }

    override fun onUserPushNotificationPropertyChange(isEnabled: Boolean) {
        val userEnabledStatus = if (isEnabled) ENABLED_VALUE else DISABLED_VALUE
        firebaseAnalytics.setUserProperty(PUSH_NOTIFICATION_KEY, userEnabledStatus)
    }

    /**
     * Converts from list [EventParameter] to Map<String, String> where
     * key - name of event parameter, value - value of event parameter
     * <item>
     * Map elements are iterated in the order ([LinkedHashMap])
     * </item>
     */
    private fun Array<out EventParameter>.convertEventParamsToMap(): Map<String, String> {
        // LinkedHashMap keeps parameter order; on duplicate keys the later parameter's value wins.
        val linearParams = LinkedHashMap<String, String>()
        toList().map { eventParameter ->
            linearParams.putAll(eventParameter.toLinearMap())
        }
        return linearParams
    }

    /**
     * Create params map for firebase tracker.
     * <item>
     * Will cut value if it more 100 symbols
     * </item>
     * <item>
     * Map elements are iterated in the order ([LinkedHashMap])
     * </item>
     */
    private fun Map<String, String>.createValidParamsMap(): Map<String, Any?> {
        val paramsMap = LinkedHashMap<String, Any?>()
        forEach {
            // Each value is cut to at most MAX_FIREBASE_PARAM_LENGTH characters, e.g. a
            // 150-character value keeps its first 100.
            paramsMap[it.key] = it.value.getClippedStringOrNull()
        }
        return paramsMap
    }

    /**
     * Cut value if it more [MAX_FIREBASE_PARAM_LENGTH] symbols
     *
     * @return the original String, or this String as a string of length [MAX_FIREBASE_PARAM_LENGTH] beginning with the first character
     */
    private fun String?.getClippedStringOrNull(): String? {
        // Strings at or under the limit are returned unchanged.
        return this?.let { if (length > MAX_FIREBASE_PARAM_LENGTH) take(MAX_FIREBASE_PARAM_LENGTH) else this }
    }

    /**
     * Provides interface for create [FirebaseAdapter]
     */
    class Builder(
        private val app: Application
    ) {

        private var observable: UserPropertyObservable? = null

        /**
         * (optional) For added observable to adapter
         * @param observable [UserPropertyObservable] instance created by user
         */
        fun userPropertyObservable(observable: UserPropertyObservable) = apply {
            this.observable = observable
        }

        /**
         * Create [FirebaseAdapter] with params from [Builder]
         */
        fun build(
            firebaseAnalytics: FirebaseAnalyticsWrapper = DefaultFirebaseAnalyticsWrapper(
                FirebaseAnalytics.getInstance(app)
            )
        ): FirebaseAdapter {
            val adapter = FirebaseAdapter(firebaseAnalytics)
            // The adapter is registered as an observer only when an observable was supplied;
            // otherwise user properties only change through direct calls.
            observable?.addObserver(adapter)
            return adapter
        }
    }
}
