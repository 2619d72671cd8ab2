package kz.dalbebex.complex.domain.model

/**
 * Head of the complex list: the search title and how many complexes it found (null when unknown).
 */
data class ComplexListHeader(
    val title: String,
    val complexCount: Int?
) : ComplexListBaseItem {

    override fun isContentTheSame(listItem: ComplexListBaseItem): Boolean = this == listItem
}
