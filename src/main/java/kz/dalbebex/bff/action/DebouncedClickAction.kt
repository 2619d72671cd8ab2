/*
 * Wraps the default click action so it runs at most once per second. The timestamp sits in the
 * companion object, so all instances share one window.
 */
package kz.dalbebex.bff.action

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffAnalyticsLogger

private const val ONE_SECOND = 1000L

class DebouncedClickAction(
    private val analyticsLogger: BffAnalyticsLogger
) : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        return if (isEnabled()) {
            DefaultClickAction(analyticsLogger).performWithContext(context, listener)
            // Result is true whatever the click returns.
            lastClickTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    private fun isEnabled(): Boolean {
        // Clicks exactly 1000 ms apart are still rejected; the gap must exceed it.
        return System.currentTimeMillis() - lastClickTime > ONE_SECOND
    }

    companion object {
        // Shared by all instances, so clicks are debounced across actions.
        private var lastClickTime: Long = 0
    }
}
