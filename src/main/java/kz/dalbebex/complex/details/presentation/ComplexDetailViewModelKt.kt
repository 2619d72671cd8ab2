/*
 * File-private constants for a complex path, a query separator and a note.
 */
package kz.dalbebex.complex.details.presentation

private const val EMPTY_NOTE = ""

private const val COMPLEX_SHOW_PATH = "complex/show/"

private const val PATH_AND_QUERY_PARAMETERS_SEPARATOR = "?"
