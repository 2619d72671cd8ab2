/*
 * A selected item with its group id. isEmptyItems is true when no group holds any item, and also
 * for an empty list.
 */
package kz.albevo.kolesadesign.lists_items

data class SelectedItemData(
    val title: String,
    val subtitle: String,
    val id: Int,
    val groupId: Int
)

fun List<SelectedItemDataGroup>.isEmptyItems(): Boolean {
    return this.sumOf { it.items.size } == 0
}
