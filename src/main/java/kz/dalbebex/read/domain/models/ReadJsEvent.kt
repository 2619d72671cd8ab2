/*
 * Closed set of events that ReadViewModel handles: going back, opening a deeplink, sharing a URL
 * and showing a URL in a browser.
 */
package kz.dalbebex.read.domain.models

sealed class ReadJsEvent {

    object GoBackEvent : ReadJsEvent()

    data class OpenDeeplinkEvent(val deeplink: String) : ReadJsEvent()

    data class ShareContentEvent(val url: String) : ReadJsEvent()

    data class ShowInBrowserEvent(val url: String) : ReadJsEvent()
}
