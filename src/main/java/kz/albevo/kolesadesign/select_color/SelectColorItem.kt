/*
 * One color option: its id, its display name and the color string for its icon.
 */
package kz.albevo.kolesadesign.select_color

data class SelectColorItem(
    val id: Int,
    val title: String,
    val iconColor: String
)
