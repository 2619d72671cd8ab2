/*
 * Models the two outcomes of a region pick: moving forward to a deeper level with parent data, or
 * closing.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

sealed class RegionSelectionNavigation {

    data class Forward(
        val level: String,
        val parentId: String?,
        val parentKey: String?,
        val parentName: String
    ) : RegionSelectionNavigation()

    object Close : RegionSelectionNavigation()
}
