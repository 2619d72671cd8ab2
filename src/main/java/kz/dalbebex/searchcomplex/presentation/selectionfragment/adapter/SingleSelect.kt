/*
 * View-type id 1, used for rows of type "single_select".
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

object SingleSelect : ValueSelectionViewHolderType(1)
