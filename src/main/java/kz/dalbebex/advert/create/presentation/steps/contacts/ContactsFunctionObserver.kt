/*
 * Forwards each LiveData value to a wrapped Kotlin function. Any other Observer that is also a
 * FunctionAdapter with the same delegate counts as equal, and the hash comes from that same
 * delegate, so equals and hashCode agree.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to the lifecycle [Observer] interface; equality follows the wrapped function.
 */
internal class ContactsFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
