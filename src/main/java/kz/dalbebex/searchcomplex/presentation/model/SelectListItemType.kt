/*
 * Two select-list kinds, each paired with a fixed item name string.
 */
package kz.dalbebex.searchcomplex.presentation.model

enum class SelectListItemType(val itemName: String) {
    BUILDER("builderId"),
    COMPLEX("mapComplexId")
}
