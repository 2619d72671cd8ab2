/*
 * Called when a page load starts, fails or completes.
 */
package kz.dalbebex.advert.services.webview.presentation

interface AdvertServicesWebClientCallback {

    fun onPageLoadStarted()

    fun onPageLoadFailed()

    fun onPageLoaded()
}
