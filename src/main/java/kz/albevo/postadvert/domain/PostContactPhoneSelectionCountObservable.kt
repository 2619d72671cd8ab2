package kz.albevo.postadvert.domain

import java.util.Observable
import java.util.Observer

/**
 * This Observable sends a live update with the number of selected phones.
 */
class PostContactPhoneSelectionCountObservable : Observable() {
    /**
     * addObserver ignores an observer that is already registered, so subscribing twice notifies
     * once.
     */
    fun subscribe(observer: Observer) = addObserver(observer)
    fun unsubscribe(observer: Observer) = deleteObserver(observer)
    fun setData(selectedCount: Int) {
        // Without setChanged, notifyObservers sends nothing.
        setChanged()
        notifyObservers(selectedCount)
    }
}
