/*
 * ViewModel that is itself a coroutine scope, so coroutines launched in it are cancelled once
 * onCleared runs.
 */
package kz.albevo.sdk.mvvm

import androidx.lifecycle.ViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base ViewModel with Coroutines configured.
 */
abstract class CoroutineViewModel : ViewModel(), CoroutineScope {

    /**
     * Lazy, so the subclass's uiContext and the job are read only after construction completes.
     */
    override val coroutineContext: CoroutineContext
            by lazy { uiContext + job }

    protected abstract val uiContext: CoroutineContext

    private val job = Job()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
