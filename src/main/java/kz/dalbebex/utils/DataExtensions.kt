package kz.dalbebex.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kz.albevo.archextension.extensions.observeNonNull

fun <T> LiveData<T>.observeNonNull(
        owner: LifecycleOwner,
        observer: (T) -> Unit
) = observeNonNull(owner, observer)

/**
 * Unlike observeNonNull, null values are forwarded to the observer.
 */
fun <T> LiveData<T?>.observeNullable(
        owner: LifecycleOwner,
        observer: (T?) -> Unit) =
        observe(owner, androidx.lifecycle.Observer { observer.invoke(it) })

/**
 * Lets a Kotlin function or lambda observe the LiveData; values are forwarded as they come.
 */
fun <T> LiveData<T>.observe(
        owner: LifecycleOwner,
        observer: (T) -> Unit
) = observe(owner, androidx.lifecycle.Observer<T> { observer.invoke(it) })
