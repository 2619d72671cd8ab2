/*
 * Holds a complex id with its favorite flag as one value.
 */
package kz.dalbebex.complex.results.presentation.model

data class ComplexFavoriteData(
    val complexId: String,
    val isFavorite: Boolean
)
