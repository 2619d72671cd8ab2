/*
 * Wraps a lambda as an Observer whose equality and hash code follow the wrapped function, so
 * wrappers of one lambda match.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ContactsDetailsObserverAdapter(
    val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter with an equal delegate.
        return if (other is Observer<*> && other is FunctionAdapter)
            getFunctionDelegate() == other.getFunctionDelegate()
        else
            false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
