/*
 * A labelled group of selected items, keyed by groupId.
 */
package kz.albevo.kolesadesign.lists_items

data class SelectedItemDataGroup(
    val groupId: Int,
    val groupLabel: String,
    val items: List<SelectedItemData>
)
