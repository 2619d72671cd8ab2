/*
 * Closed set of navigation requests, each carrying one string: a URL to share or open in a
 * browser, a phone, or a deeplink.
 */
package kz.dalbebex.read.presentation.model

sealed class ReadNavigationEvent {

    data class ShareContent(val url: String) : ReadNavigationEvent()

    data class OpenPhoneDialer(val phone: String) : ReadNavigationEvent()

    data class ShowInBrowser(val url: String) : ReadNavigationEvent()

    data class OpenDeeplink(val deeplink: String) : ReadNavigationEvent()

}
