package kz.dalbebex.searchcomplex.presentation.selectionfragment

/**
 * Spacing used by the item decoration where no gap is wanted.
 */
private const val NO_SPACING = 0
