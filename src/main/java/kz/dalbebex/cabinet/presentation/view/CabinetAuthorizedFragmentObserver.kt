/*
 * Wraps a one-argument function as a LiveData Observer and exposes it through FunctionAdapter.
 * equals and hashCode then follow the wrapped function, so two wrappers around the same function
 * compare equal and hash alike.
 */
package kz.dalbebex.cabinet.presentation.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to a LiveData [Observer]; equality follows the wrapped function.
 */
internal class CabinetAuthorizedFragmentObserver(
    val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
