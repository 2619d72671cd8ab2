/*
 * Turns a lambda into a LiveData Observer whose equals and hashCode use the wrapped function, so
 * two wrappers made from one lambda match as the same observer.
 */
package kz.dalbebex.post.presentation.photo

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PostAdvertPhotoFlowFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
