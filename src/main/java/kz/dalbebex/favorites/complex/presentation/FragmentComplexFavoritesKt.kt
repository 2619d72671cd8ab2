/*
 * Private constants: the complex list deep link, a not-found index of -1, and a visible-items
 * threshold of zero.
 */
package kz.dalbebex.favorites.complex.presentation

private const val COMPLEX_LIST_DEEPLINK: String = "dalbebex://complex"

private const val ELEMENT_NOT_FOUND_INDEX: Int = -1

private const val LIST_VISIBLE_ITEMS_THRESHOLD: Int = 0
