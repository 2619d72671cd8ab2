/*
 * Adapts a lambda into a LiveData Observer whose equality and hash rest on the wrapped function,
 * so two wrappers around the same lambda compare equal.
 */
package kz.dalbebex.complex.results.presentation.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ComplexListObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate() = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
