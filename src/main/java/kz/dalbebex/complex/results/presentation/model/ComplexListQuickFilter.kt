/*
 * A quick filter option with an identifier, a display title and whether it starts checked.
 */
package kz.dalbebex.complex.results.presentation.model

data class ComplexListQuickFilter(
    val id: String,
    val title: String,
    val isCheckedInitially: Boolean
)
