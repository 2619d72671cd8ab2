/*
 * Wraps a one-argument function as a LiveData Observer that passes each value to that function.
 * Equality and hashing come from the wrapped function, so two adapters around the same function
 * compare equal and hash alike.
 */
package kz.dalbebex.favorites.complex.presentation

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(a: Any?) {
        function(a)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
