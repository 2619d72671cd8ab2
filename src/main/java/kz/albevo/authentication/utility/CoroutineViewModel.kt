/*
 * ViewModel base that is its own coroutine scope: coroutines run on the given context and are
 * cancelled when the ViewModel is cleared.
 */
package kz.albevo.authentication.utility

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class CoroutineViewModel(protected val uiContext: CoroutineContext) : ViewModel(), CoroutineScope {
    /**
     * Lazy because job is declared below; an eager read here during construction would find job
     * not yet set.
     */
    override val coroutineContext by lazy { uiContext + job }
    private val job = Job()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
