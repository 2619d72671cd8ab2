package kz.dalbebex.searchcomplex.presentation

/**
 * Zero spacing value, in the units the decoration uses.
 */
private const val NO_SPACING = 0
