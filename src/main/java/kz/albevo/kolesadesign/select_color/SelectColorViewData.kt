/*
 * Input for SelectColorView: a title, the color options and an optional preselected color id.
 */
package kz.albevo.kolesadesign.select_color

data class SelectColorViewData(
    val selectId: Int? = null,
    val title: String,
    val colors: List<SelectColorItem>
)
