/*
 * Abstraction over Firebase analytics calls; FirebaseAdapter.Builder.build accepts any
 * implementation.
 */
package kz.albevo.analytics.firebase.domain

interface FirebaseAnalyticsWrapper {

    fun setUserProperty(key: String, value: String?)

    fun sendEvent(
        eventName: String,
        params: Map<String, Any?>
    )
}
