/*
 * Signing screen navigation outcomes: open the cabinet deeplink (a fixed URI by default) or close.
 */
package kz.dalbebex.govsigning.presentation.model

private const val DEEPLINK_CABINET = "dalbebex://my"
sealed class GovSigningNavigation {

    data class GoToCabinet(val deeplink: String = DEEPLINK_CABINET) : GovSigningNavigation()
    object Close : GovSigningNavigation()
}
