package kz.dalbebex.cabinet.presentation

/**
 * Delay lengths in milliseconds: 2000 means two seconds.
 */
private const val DEFAULT_DELAY = 2000L
private const val NO_DELAY = 0L
