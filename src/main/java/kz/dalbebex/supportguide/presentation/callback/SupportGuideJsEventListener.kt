/*
 * Receiver of events decoded from the page's JavaScript messages.
 */
package kz.dalbebex.supportguide.presentation.callback

import kz.dalbebex.supportguide.presentation.model.SupportGuideJsEvent

interface SupportGuideJsEventListener {
    fun onReceive(event: SupportGuideJsEvent)
}
