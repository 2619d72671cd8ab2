package kz.albevo.archextension

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * MutableLiveData that delivers each value only once to [SingleObserver]s: a value already handled
 * by a single observer is not replayed, e.g. to the observer of a view created again after
 * rotation. Other observers get every value as with MutableLiveData.
 */
open class TorvilioMutableLiveData<T> : MutableLiveData<T>() {

    /** Number of values set so far. */
    private var version = 0

    /** Version of the last value handed to a single observer. */
    private var handledVersion = 0

    @MainThread
    override fun setValue(value: T?) {
        // postValue ends up here on the main thread, so both ways of setting count.
        version++
        super.setValue(value)
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (observer is SingleObserver<*>) {
            super.observe(owner, SingleEventObserver(observer))
        } else {
            super.observe(owner, observer)
        }
    }

    private inner class SingleEventObserver(private val observer: Observer<in T>) : Observer<T> {

        override fun onChanged(value: T) {
            if (handledVersion < version) {
                handledVersion = version
                observer.onChanged(value)
            }
        }
    }
}
