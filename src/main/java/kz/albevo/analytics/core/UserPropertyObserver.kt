package kz.albevo.analytics.core

/**
 * Receives user property updates; value here is non-null.
 */
interface UserPropertyObserver {

    fun onUserPropertyChange(key: String, value: String)
    fun onUserPushNotificationPropertyChange(isEnabled: Boolean)
}
