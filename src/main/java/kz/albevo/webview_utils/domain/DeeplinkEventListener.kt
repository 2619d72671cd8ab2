/*
 * Declares a single callback that receives a deeplink URL string.
 */
package kz.albevo.webview_utils.domain

interface DeeplinkEventListener {
    fun navigateToDeeplink(url: String)
}
