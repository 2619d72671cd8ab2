/*
 * Callbacks a web view client reports to its owner: load start, failure and success, plus links it
 * intercepts instead of loading.
 */
package kz.dalbebex.read.presentation.callback

interface ReadWebViewClientListener {

    fun onPageLoadStarted()

    fun onPageLoadFailed()

    fun onPageLoaded()

    fun onPhoneClicked(phone: String)

    fun onUrlOverride(url: String)

}
