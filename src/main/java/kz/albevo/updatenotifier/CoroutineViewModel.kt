package kz.albevo.updatenotifier

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * ViewModel for Coroutines
 */

abstract class CoroutineViewModel(protected val uiContext: CoroutineContext) : ViewModel(),
    CoroutineScope {

    /**
     * Job should be cancelled in onCleared()
     */
    private val job = Job()

    /**
     * Uses [uiContext] and Job
     */
    override val coroutineContext by lazy {
        // Lazy so that the scope is built on first coroutine launch; cancelling the job cancels
        // every coroutine started in this scope.
        uiContext + job
    }

    override fun onCleared() {
        super.onCleared()

        // Cancels after super.onCleared(), so no coroutine outlives the ViewModel.
        job.cancel()
    }
}
