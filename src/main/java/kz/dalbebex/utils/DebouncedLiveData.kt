package kz.dalbebex.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

private const val DEFAULT_DELAY = 1000L

/**
 * Lets through at most one value per delay window: after a value is set, later values are dropped,
 * not queued, until delayMs has passed.
 */
class DebouncedLiveData<T>(private val delayMs: Long = DEFAULT_DELAY) : MutableLiveData<T>() {

    private val handler = Handler(Looper.getMainLooper())
    private val delayRunnable: Runnable

    private var isConsumptionEnabled = true

    init {
        delayRunnable = Runnable { isConsumptionEnabled = true }
    }

    override fun postValue(value: T) {
        // Posting to the main looper means the gate flag is read and written only on the main
        // thread.
        handler.post { setValue(value) }
    }

    override fun setValue(value: T) {
        debounceAction { super.setValue(value) }
    }

    private fun debounceAction(action: () -> Unit) {
        // With 1000 ms and values at 0, 300 and 1200 ms, the 300 ms value is lost and the other
        // two are set.
        if (isConsumptionEnabled) {
            action()
            isConsumptionEnabled = false
            handler.postDelayed(delayRunnable, delayMs)
        }
    }
}
