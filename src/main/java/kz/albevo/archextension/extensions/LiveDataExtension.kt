package kz.albevo.archextension.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import kz.albevo.archextension.SingleObserver

/**
 * Observes with a plain function instead of an [Observer].
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner, Observer<T> { value -> observer(value) })

/**
 * Null values are skipped, so [observer] only ever gets data.
 */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner, Observer<T> { value -> value?.let(observer) })

/**
 * Observes one-shot events through a [SingleObserver]: on a
 * [kz.albevo.archextension.TorvilioMutableLiveData] each value is handled once and not replayed
 * to an observer that subscribes later. Null values are skipped.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner, object : SingleObserver<T & Any> {
        override fun onChanged(value: T?) {
            value?.let(observer)
        }
    })

@JvmName("observeOf")
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observe(owner, observer)

@JvmName("observeNonNullOf")
fun <T> observeNonNull(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeNonNull(owner, observer)

@JvmName("observeOnceOf")
fun <T> observeOnce(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeOnce(owner, observer)
