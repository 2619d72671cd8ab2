/*
 * Base ViewModel that is itself a coroutine scope, so its coroutines stop when the ViewModel is
 * cleared.
 */
package kz.albevo.payments.utils

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal abstract class CoroutineViewModel(protected val uiContext: CoroutineContext) : ViewModel(), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext by lazy {
        uiContext + job
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched in this scope, since each one is a child of job.
        job.cancel()
    }
}
