/*
 * Private paging defaults: start index 0, offset 20, and -1 for an undefined index.
 */
package kz.dalbebex.favorites.complex.presentation

private const val DEFAULT_START_INDEX = 0
private const val DEFAULT_OFFSET = 20
private const val INDEX_UNDEFINED = -1
