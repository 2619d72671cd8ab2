package kz.dalbebex.cabinet.adverts.presentation

/**
 * Saved-state key for whether analytics were already sent.
 */
private const val IS_ANALYTICS_SENT_KEY = "is_analytics_sent"
