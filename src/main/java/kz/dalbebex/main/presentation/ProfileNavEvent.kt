/*
 * Defines a sealed set of profile navigation events, so a `when` over them can be exhaustive.
 */
package kz.dalbebex.main.presentation

sealed class ProfileNavEvent {

    data class Login(val requestCode: Int, val source: String?) : ProfileNavEvent()

    /**
     * A singleton, because this event carries no data.
     */
    object AccountFill : ProfileNavEvent()

    data class AccountVerification(val source: String?) : ProfileNavEvent()

    data class WebView(val url: String, val source: String?) : ProfileNavEvent()

}
