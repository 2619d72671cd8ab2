package kz.dalbebex.cabinet.billing.bonusinfo.domain.models

/**
 * Описывает список всех возможных событий с wevView
 */
sealed class BonusInfoJavaScriptEvent {
    /**
     * Adding a subclass makes the when in BonusInfoViewModel.onEventReceived need a new branch.
     */
    object OpenBalanceHistoryEvent : BonusInfoJavaScriptEvent()
}
