/*
 * Calls handleContent on every observed event and ignores the result.
 */
package kz.dalbebex.utils

import androidx.lifecycle.Observer

class EmptyEventObserver : Observer<Event<out Any>> {
    override fun onChanged(event: Event<out Any>) {
        event.handleContent()
    }
}
