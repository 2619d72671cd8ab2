/*
 * Function1 adapter that passes each auth boolean unchanged to the receiver fragment's
 * handleAuthStatus.
 */
package kz.dalbebex.cabinet.presentation.view

/**
 * Forwards auth status events to [CabinetAuthorizedFragment.handleAuthStatus].
 */
internal class AuthStatusHandler(val receiver: CabinetAuthorizedFragment) : Function1<Boolean, Unit> {
    override fun invoke(authorized: Boolean) {
        receiver.handleAuthStatus(authorized)
    }
}
