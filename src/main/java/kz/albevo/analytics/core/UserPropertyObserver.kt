package kz.albevo.analytics.core

/**
 * Receives user property updates; a null value clears the property.
 */
interface UserPropertyObserver {

    fun onUserPropertyChange(key: String, value: String?)
    fun onUserPushNotificationPropertyChange(isEnabled: Boolean)
}
