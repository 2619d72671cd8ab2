/*
 * Forwards user property changes to the observable given to setObservable; before that call each
 * setter silently does nothing.
 */
package kz.albevo.analytics.core

internal class DefaultUserPropertyProvider : UserPropertyProvider {

    var userPropertyObservable : UserPropertyObservable? = null

    override fun setObservable(observable: UserPropertyObservable) {
        userPropertyObservable = observable
    }

    override fun setValue(key: String, value: String?) {
        userPropertyObservable?.notifyDataSetChanged(key, value)
    }

    override fun setPushNotificationProperty(isEnabled: Boolean) {
        userPropertyObservable?.notifyPushNotificationProperty(isEnabled)
    }

    /**
     * Each entry becomes a separate notification, in the map's iteration order.
     */
    override fun setValue(values: Map<String, String?>) {
        for ((key, value) in values) {
            userPropertyObservable?.notifyDataSetChanged(key, value)
        }
    }
}
