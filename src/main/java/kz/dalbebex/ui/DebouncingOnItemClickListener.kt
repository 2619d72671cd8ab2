/*
 * Drops item clicks that arrive within one second of an accepted click, using one flag in the
 * companion object that every implementation shares.
 */
package kz.dalbebex.ui

import android.view.View
import android.widget.AdapterView

interface DebouncingOnItemClickListener : AdapterView.OnItemClickListener {

    abstract fun doClick(parent: AdapterView<*>, view: View?, position: Int, id: Long)
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (!enabled) {
            return
        }
        // The flag is cleared before doClick runs, so any click raised during doClick is also
        // ignored.
        enabled = false
        view?.postDelayed(ENABLE_AGAIN, DEBOUNCE_DELAY)
        doClick(parent, view, position, id)
    }

    companion object {
        private const val DEBOUNCE_DELAY: Long = 1000
        private var enabled: Boolean = true
        private val ENABLE_AGAIN = Runnable {
            enabled = true
        }
    }
}
