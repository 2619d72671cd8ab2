/*
 * Declares two string keys and a zero flat count, all visible only within this file.
 */
package kz.dalbebex.complex.results.map.presentation.view

private const val COMPLEX_MAP: String = "complex_map"

private const val COMPLEX_NAME_KEY: String = "complex_name"

private const val NO_FLATS: Int = 0
