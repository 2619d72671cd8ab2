/*
 * Holds cluster view results alongside a separate total number of complexes.
 */
package kz.dalbebex.complex.domain.model

data class ComplexMapSearch(
        val results: List<ComplexClusterViewData>,
        val complexTotalNumber: Int
)
