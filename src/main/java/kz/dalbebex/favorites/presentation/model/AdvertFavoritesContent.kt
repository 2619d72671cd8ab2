/*
 * Zero-millisecond delay, the default that shows the empty state at once.
 */
package kz.dalbebex.favorites.presentation.model

const val NO_DELAY = 0L
