/*
 * Keeps observers in insertion order and passes each property or push-setting change to them
 * synchronously on the caller's thread. An observer added twice is notified twice, and
 * removeObserver removes only one occurrence.
 */
package kz.albevo.analytics.core

class DefaultUserPropertyObservable : UserPropertyObservable {

    private val observers = mutableListOf<UserPropertyObserver>()

    override fun addObserver(observable: UserPropertyObserver) {
        observers.add(observable)
    }

    override fun removeObserver(observable: UserPropertyObserver) {
        observers.remove(observable)
    }

    override fun notifyDataSetChanged(key: String, value: String?) {
        observers.forEach { it.onUserPropertyChange(key, value) }
    }

    override fun notifyPushNotificationProperty(isEnabled: Boolean) {
        observers.forEach { it.onUserPushNotificationPropertyChange(isEnabled) }
    }
}
