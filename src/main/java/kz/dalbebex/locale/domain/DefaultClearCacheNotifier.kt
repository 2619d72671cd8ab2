/*
 * Implements the notifier on top of java.util.Observable: registrations pass straight through, and
 * broadcasts carry no argument.
 */
package kz.dalbebex.locale.domain

import java.util.Observable

class DefaultClearCacheNotifier : Observable(), ClearCacheNotifier {
    override fun notifyClearCache() {
        // Observable only notifies observers while its changed flag is set, and it clears the flag
        // afterwards, so every broadcast must set it again.
        setChanged()
        notifyObservers()
    }

    override fun addObserver(observer: ClearCacheObserver) = super.addObserver(observer)
    override fun removeObserver(observer: ClearCacheObserver) = super.deleteObserver(observer)
}
