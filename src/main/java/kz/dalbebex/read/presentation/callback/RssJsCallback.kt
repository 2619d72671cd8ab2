/*
 * Receives each parsed JavaScript event from the page bridge.
 */
package kz.dalbebex.read.presentation.callback

import kz.dalbebex.read.data.RssJsData

internal fun interface RssJsCallback {

    /**
     * Обработка JS события
     */
    fun handleJsEvent(jsData: RssJsData)
}
