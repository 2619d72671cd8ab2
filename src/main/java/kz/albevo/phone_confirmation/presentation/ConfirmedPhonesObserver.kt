package kz.albevo.phone_confirmation.presentation

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [Observer]; two wrappers are equal when they wrap the same function.
 */
internal class ConfirmedPhonesObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T): Unit = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality runs on the wrapped function, so another wrapper around the same function counts as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * The hash comes from the same delegate as equals, so equal wrappers hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
