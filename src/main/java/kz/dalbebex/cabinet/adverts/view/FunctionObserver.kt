/*
 * Adapts a plain function into a LiveData Observer whose equality and hash code come from the
 * wrapped function. Equality is exposed through FunctionAdapter's delegate, so two wrappers around
 * the same function count as the same observer.
 */
package kz.dalbebex.cabinet.adverts.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that delegates every change to the wrapped function.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal only to observers that also implement FunctionAdapter and whose delegate equals this
     * one's.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            this.functionDelegate == other.functionDelegate

    override fun hashCode(): Int = this.functionDelegate.hashCode()

    override fun onChanged(t: T) {
        function(t)
    }
}
