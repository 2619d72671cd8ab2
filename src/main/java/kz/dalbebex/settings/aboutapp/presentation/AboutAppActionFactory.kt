/*
 * Builds the ordered about-screen action list: four fixed entries, then TRY_BETA if the remote
 * flag is on, then REMOVE_CABINET if logged in.
 */
package kz.dalbebex.settings.aboutapp.presentation

import kz.albevo.fetcher.Fetcher
import kz.albevo.network.extension.isLoggedIn
import kz.albevo.network.model.Auth
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppAction

internal class AboutAppActionFactory(
    fetcher: Fetcher,
    auth: Auth
) {

    /**
     * Both values are read once at construction, so logging in later adds no REMOVE_CABINET until
     * a new factory is built.
     */
    private val isBetaButtonEnabled = fetcher.getBoolean("beta_test_button_enabled")
    private val isLoggedIn = auth.isLoggedIn()

    fun create(): List<AboutAppAction> {
        val list = mutableListOf(
            AboutAppAction.RULES,
            AboutAppAction.AGREEMENT,
            AboutAppAction.REPORT_ERROR,
            AboutAppAction.RATE_APP
        )
        if (isBetaButtonEnabled) list += AboutAppAction.TRY_BETA

        if (isLoggedIn) list += AboutAppAction.REMOVE_CABINET

        return list
    }

}
