/*
 * Two sealed web view commands: load a URL with extra headers, or open one in a browser.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation.model

sealed class BonusInfoWebViewAction {

    data class LoadUrl(val url: String, val extraHeaders: Map<String, String>) : BonusInfoWebViewAction()

    data class OpenBrowser(val url: String) : BonusInfoWebViewAction()
}
