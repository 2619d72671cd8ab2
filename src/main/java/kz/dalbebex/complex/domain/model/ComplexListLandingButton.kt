package kz.dalbebex.complex.domain.model

/**
 * Row of the complex list that opens the new-buildings landing page at url.
 */
data class ComplexListLandingButton(
    val url: String
) : ComplexListBaseItem {

    override fun isContentTheSame(listItem: ComplexListBaseItem): Boolean = this == listItem
}
