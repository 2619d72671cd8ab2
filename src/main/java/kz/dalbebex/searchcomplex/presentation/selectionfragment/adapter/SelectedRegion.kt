/*
 * View-type id 3, used for rows of type "selected_region".
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

object SelectedRegion : ValueSelectionViewHolderType(3)
