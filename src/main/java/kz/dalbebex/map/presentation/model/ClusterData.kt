/*
 * Immutable holder for one cluster marker: id, text, value, an angle defaulting to zero, four
 * colour ints and three status flags that default to false.
 */
package kz.dalbebex.map.presentation.model

data class ClusterData(
    val id: String,
    val text: String,
    val value: String,
    val angle: Float = 0.0f,
    val color: Int,
    val viewedColor: Int,
    val specialColor: Int,
    val specialViewedColor: Int,
    val isSingleItem: Boolean,
    val isSold: Boolean = false,
    val isActive: Boolean = false,
    val isAgent: Boolean = false
)
