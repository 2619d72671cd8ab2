package kz.dalbebex.utils

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Makes the ViewModel a CoroutineScope whose context joins the given UI context with its own Job,
 * which is cancelled in onCleared so launched coroutines stop with the ViewModel.
 */
abstract class CoroutineViewModel(
        protected val uiContext: CoroutineContext
) : ViewModel(), CoroutineScope {

    private val job = Job()
    override val coroutineContext: CoroutineContext by lazy {
        uiContext + job
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


}
