/*
 * Defines the bundle keys shared by the router and the fragment, plus a tag constant.
 */
@file:JvmName("ValueSelectionRouterKt")

package kz.dalbebex.searchcomplex.presentation.selectionfragment

const val SELECTION_BOTTOM_SHEET_TAG = "selection_bottom_sheet_tag"

const val SELECTABLE_ITEMS_LABEL = "selectable_items_label"
const val SELECTABLE_ITEMS_NAME = "selectable_items_name"
