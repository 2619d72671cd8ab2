/*
 * Fraction of screen width one card takes when several exist.
 */
package kz.dalbebex.bff.gidcarousel.presentation

internal const val WIDTH_PERCENT = 0.7
