/*
 * A sealed hierarchy of the two navigation outcomes for the bonus info screen, so a `when` over it
 * must cover both.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation.model

import java.util.HashMap

sealed class BonusInfoScreenNavigationEvent {

    object CloseBonusInfo : BonusInfoScreenNavigationEvent()

    /**
     * Its headers use a concrete HashMap, unlike LoadUrl's Map.
     */
    data class OpenBalanceHistory(
        val url: String,
        val extraHeaders: HashMap<String, String>,
    ) : BonusInfoScreenNavigationEvent()
}
