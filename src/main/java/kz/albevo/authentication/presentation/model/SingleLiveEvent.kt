package kz.albevo.authentication.presentation.model

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kz.albevo.sdk.util.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tag for log output from this file.
 */
private const val TAG = "SingleLiveEvent"

/**
 * LiveData that delivers each value once: a value set before or after an observer subscribes
 * reaches one observer a single time and is not replayed on re-subscription (e.g. after a
 * configuration change). Only one observer is notified.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
