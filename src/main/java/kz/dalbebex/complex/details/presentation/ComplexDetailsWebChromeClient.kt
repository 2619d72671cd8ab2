/*
 * Bridges WebView geolocation prompts to the host. The prompt stores its callback and origin and
 * asks the listener for permission. The host later calls onLocationPermissionUpdated, which
 * answers the page.
 */
package kz.dalbebex.complex.details.presentation

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

internal class ComplexDetailsWebChromeClient(
    private val listener: ComplexDetailsWebChromeClientListener
) : WebChromeClient() {

    /**
     * Only the latest prompt is kept; a new prompt replaces the earlier one.
     */
    private var geolocationPermissionsCallback: GeolocationPermissions.Callback? = null
    private var webContentOrigin: String? = null

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        geolocationPermissionsCallback = callback
        webContentOrigin = origin
        listener.onRequestLocationPermissions()
    }

    /**
     * Does nothing before a prompt arrives; the answer is not remembered for later prompts.
     */
    fun onLocationPermissionUpdated(isGranted: Boolean) {
        geolocationPermissionsCallback?.invoke(webContentOrigin, isGranted, false)
    }
}
