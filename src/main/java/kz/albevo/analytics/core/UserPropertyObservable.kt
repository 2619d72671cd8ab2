/*
 * Keeps user property observers and pushes key-value and push-notification changes to them.
 */
package kz.albevo.analytics.core

interface UserPropertyObservable {

    fun addObserver(observable: UserPropertyObserver)
    fun removeObserver(observable: UserPropertyObserver)

    fun notifyDataSetChanged(key: String, value: String?)
    fun notifyPushNotificationProperty(isEnabled: Boolean)
}
