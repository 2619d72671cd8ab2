/*
 * Wraps a Kotlin lambda as a LiveData Observer that passes each value on to it. Equality and hash
 * code come from the wrapped function, so two wrappers around the same lambda compare equal.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData [Observer].
 */
private class SelectDistrictFragmentObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }


}
