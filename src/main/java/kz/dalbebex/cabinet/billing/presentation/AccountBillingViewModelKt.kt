package kz.dalbebex.cabinet.billing.presentation

/**
 * Sentinel bonus value that makes AccountBillingViewModel load the user itself.
 */
internal const val BALANCE_UNDEFINED = -1L
