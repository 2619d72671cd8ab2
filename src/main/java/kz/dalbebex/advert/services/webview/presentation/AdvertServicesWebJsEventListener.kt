/*
 * Receives parsed page events, once for each event that DefaultAdvertServicesWebJsCallback parses
 * successfully.
 */
package kz.dalbebex.advert.services.webview.presentation

import kz.dalbebex.advert.services.webview.data.model.AdvertServicesWebJsEvent

interface AdvertServicesWebJsEventListener {

    fun onEventReceived(jsEvent: AdvertServicesWebJsEvent)
}
