/*
 * Notifies observers that the fetcher is ready; setChanged must come before notifyObservers, or no
 * observer is called.
 */
package kz.albevo.fetcher

import java.util.Observable

class FetcherReadyObservable : Observable() {
    fun onFetcherReady() {
        setChanged()
        notifyObservers()
    }
}
