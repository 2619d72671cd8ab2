package kz.albevo.audioplayer.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs an action on the main thread every interval until stopped; starting again replaces the
 * running action.
 */
class CoroutineTimer {

    private var job: Job? = null

    fun start(intervalMs: Long, action: () -> Unit) {
        stop()
        job = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                action()
                delay(intervalMs)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
