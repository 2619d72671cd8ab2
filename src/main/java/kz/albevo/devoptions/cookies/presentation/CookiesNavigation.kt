/*
 * One-off screen commands: Save and Finish carry no data, and ScrollTo carries a row position.
 */
package kz.albevo.devoptions.cookies.presentation

internal sealed class CookiesNavigation {
    object Save : CookiesNavigation()
    object Finish : CookiesNavigation()
    data class ScrollTo(val position: Int) : CookiesNavigation()
}
