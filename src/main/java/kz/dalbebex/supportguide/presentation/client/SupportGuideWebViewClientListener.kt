/*
 * Load progress callbacks from a web view client; the view model maps each one to a
 * PageLoadingState.
 */
package kz.dalbebex.supportguide.presentation.client

interface SupportGuideWebViewClientListener {

    fun onPageLoadStarted()

    fun onPageLoadSucceeded()

    fun onPageLoadFailed()
}
