/*
 * Immutable record of a chosen complex with its search query and option count.
 */
package kz.dalbebex.region.ui.complex

data class SelectedComplexData(
    val id: String,
    val name: String,
    val fullComplexId: String,
    val complexSearchQuery: String,
    val complexOptionSize: Int,
)
