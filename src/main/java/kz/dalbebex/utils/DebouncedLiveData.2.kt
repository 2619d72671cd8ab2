package kz.dalbebex.utils

/**
 * Debounce timeout in milliseconds, used when no explicit delay is given.
 */
private const val DEFAULT_DELAY = 1000L
