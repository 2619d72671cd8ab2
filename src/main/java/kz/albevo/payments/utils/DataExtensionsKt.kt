/*
 * Lambda-based LiveData observation helpers; observeNullable passes every value, null included, to
 * the callback, while observeNonNull drops null values so the callback only sees real data.
 */
package kz.albevo.payments.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal fun <T> LiveData<T>.observeNullable(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { data -> observer(data) }
}

internal fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { data -> data?.let(observer) }
}

internal fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, Observer<T> { data -> observer(data) })
}
