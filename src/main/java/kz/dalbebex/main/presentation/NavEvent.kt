/*
 * A closed set of navigation requests, where each subtype carries what its destination needs and
 * most also carry an optional source tag.
 */
package kz.dalbebex.main.presentation

sealed class NavEvent {

    data class WebView(
        val url: String,
        val source: String?
    ) : NavEvent()

    data class Login(
        val requestCode: Int,
        val source: String?
    ) : NavEvent()

    object AccountFill : NavEvent()

    data class AccountVerification(
        val source: String?
    ) : NavEvent()
}
