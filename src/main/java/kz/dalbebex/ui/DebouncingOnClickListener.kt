package kz.dalbebex.ui

import android.view.View

/**
 * postDelayed reads this value as milliseconds, so clicks are blocked for 500 ms.
 */
private const val DEBOUNCE_TIME_IN_SECONDS = 500L

fun interface DebouncingOnClickListener : View.OnClickListener {
    companion object {
        // Shared across all listeners, so one click blocks every other until the delay passes
        private var enabled = true
        private val ENABLE_AGAIN = Runnable { enabled = true }
    }

    fun doClick(view: View?)

    /**
     * Disables clicks before running the action, so a repeated click inside the action is also
     * ignored.
     */
    override fun onClick(view: View?) {
        if (!enabled) return
        enabled = false
        // Clicks are enabled again only by this posted runnable.
        view?.postDelayed(ENABLE_AGAIN, DEBOUNCE_TIME_IN_SECONDS)
        doClick(view)
    }
}
