package kz.dalbebex.favorites.complex.domain

/**
 * Pairs a complex id with its favourite flag.
 */
internal data class ComplexAdvertState(
    val complexId: Long,
    val isFavorite: Boolean
)
