/*
 * Adapts a Kotlin lambda into a LiveData Observer that hands each value to the lambda. Equality
 * and hash code come from the wrapped lambda, so two wrappers around the same lambda count as
 * equal.
 */
package kz.albevo.authentication.password.change_password.auth_by_password.presentation.view

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(
            value: T,
    ) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
