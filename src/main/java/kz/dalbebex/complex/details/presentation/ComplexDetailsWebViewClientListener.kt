/*
 * Callbacks from ComplexDetailsWebViewClient about page loading and tapped phone links.
 */
package kz.dalbebex.complex.details.presentation

internal interface ComplexDetailsWebViewClientListener {

    fun onLoadingStarted()

    fun onLoadSuccess()

    fun onLoadError()

    fun onPhoneClicked(url: String)
}
