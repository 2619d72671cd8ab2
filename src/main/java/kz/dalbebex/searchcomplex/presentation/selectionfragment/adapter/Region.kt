/*
 * View-type id 2, used for rows of type "region_select".
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

object Region : ValueSelectionViewHolderType(2)
