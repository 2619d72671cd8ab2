/*
 * Pairs a complex id with whether that complex is marked as a favorite.
 */
package kz.dalbebex.favorites.complex.domain

data class ComplexAdvertState(
    val complexId: Long,
    val isFavorite: Boolean
)
