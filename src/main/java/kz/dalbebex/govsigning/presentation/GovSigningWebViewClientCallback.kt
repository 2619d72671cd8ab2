/*
 * Page-load signals that the WebView client reports; the view model implements them.
 */
package kz.dalbebex.govsigning.presentation

interface GovSigningWebViewClientCallback {
    fun onPageLoadStarted()
    fun onPageLoaded()
    fun onPageLoadFailed()
}
