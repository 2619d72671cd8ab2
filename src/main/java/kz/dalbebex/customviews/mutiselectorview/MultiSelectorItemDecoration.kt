package kz.dalbebex.customviews.mutiselectorview

/**
 * Adapter position of the first item in the list.
 */
private const val FIRST_ELEMENT_POSITION = 0
