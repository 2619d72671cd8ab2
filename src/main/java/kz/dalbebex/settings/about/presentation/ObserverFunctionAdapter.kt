/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each onChanged value to it.
 */
package kz.dalbebex.settings.about.presentation

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>): Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    /**
     * Equality and hashCode follow the wrapped function, so a lookup that compares observers with
     * equals treats a fresh wrapper around the same function as the registered one.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate

    override fun hashCode(): Int = this.functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = this.function
}
