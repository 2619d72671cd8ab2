/*
 * Accepts user property updates, single or batched, and hands them to an attached observable.
 */
package kz.albevo.analytics.core

interface UserPropertyProvider {

    fun setObservable(observable: UserPropertyObservable)
    fun setValue(key: String, value: String?)
    fun setPushNotificationProperty(isEnabled: Boolean)
    fun setValue(values: Map<String, String?>)
}
